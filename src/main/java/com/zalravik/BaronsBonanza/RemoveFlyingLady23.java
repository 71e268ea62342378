package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.SECore;

/**
 * Event that removes flying lady 2 when processed; its partner clears explosion 2.
 */
class SlotsGame$AddFlyingLady23$1 extends SECore.CSEEvent {
	final SlotsGame.AddFlyingLady23 owner;
	
	SlotsGame$AddFlyingLady23$1(SlotsGame.AddFlyingLady23 _owner) {
	   owner = _owner;
	}

	@Override
	public void Process() {
		(SlotsGame.m).RemoveFlyingLady(2);
	}
}
