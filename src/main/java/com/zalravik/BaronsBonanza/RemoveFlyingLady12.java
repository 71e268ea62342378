package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.SECore;

/**
 * Event that removes flying lady 1 when processed; its partner clears explosion 1.
 */
class SlotsGame$AddFlyingLady12$1 extends SECore.CSEEvent {
	final SlotsGame.AddFlyingLady12 owner;
	
	SlotsGame$AddFlyingLady12$1(SlotsGame.AddFlyingLady12 _owner) {
	   owner = _owner;
	}

	@Override
	public void Process() {
		(SlotsGame.m).RemoveFlyingLady(1);
	}
}
