package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.SECore;

/**
 * Event that removes flying lady 5 when processed; its partner clears explosion 5.
 */
class SlotsGame$AddFlyingLady36$1 extends SECore.CSEEvent {
	final SlotsGame.AddFlyingLady36 owner;
	
	SlotsGame$AddFlyingLady36$1(SlotsGame.AddFlyingLady36 _owner) {
	   owner = _owner;
	}

	@Override
	public void Process() {
		(SlotsGame.m).RemoveFlyingLady(5);
	}
}
