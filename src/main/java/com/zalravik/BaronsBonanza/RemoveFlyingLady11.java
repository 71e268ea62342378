package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.SECore;

/**
 * Event that removes flying lady 0 when processed; the sibling event clears explosion 0.
 */
class SlotsGame$AddFlyingLady11$1 extends SECore.CSEEvent {
	final SlotsGame.AddFlyingLady11 owner;
	
	SlotsGame$AddFlyingLady11$1(SlotsGame.AddFlyingLady11 _owner) {
	   owner = _owner;
	}

	/**
	 * The owner field is never read here; only the slot index matters.
	 */
	@Override
	public void Process() {
		(SlotsGame.m).RemoveFlyingLady(0);
	}
}
