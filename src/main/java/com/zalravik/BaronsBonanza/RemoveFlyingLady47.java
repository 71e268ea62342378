package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.SECore;

/**
 * Event that removes flying lady 6 when processed; its partner clears explosion 6.
 */
class SlotsGame$AddFlyingLady47$1 extends SECore.CSEEvent {
	final SlotsGame.AddFlyingLady47 owner;
	
	SlotsGame$AddFlyingLady47$1(SlotsGame.AddFlyingLady47 _owner) {
	   owner = _owner;
	}

	@Override
	public void Process() {
		(SlotsGame.m).RemoveFlyingLady(6);
	}
}
