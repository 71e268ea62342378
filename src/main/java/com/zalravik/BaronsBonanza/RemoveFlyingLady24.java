package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.SECore;

/**
 * Event that removes flying lady 3 when processed; its partner clears explosion 3.
 */
class SlotsGame$AddFlyingLady24$1 extends SECore.CSEEvent {
	final SlotsGame.AddFlyingLady24 owner;
	
	SlotsGame$AddFlyingLady24$1(SlotsGame.AddFlyingLady24 _owner) {
	   owner = _owner;
	}

	@Override
	public void Process() {
		(SlotsGame.m).RemoveFlyingLady(3);
	}
}
