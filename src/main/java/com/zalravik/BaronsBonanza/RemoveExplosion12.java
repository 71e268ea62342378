package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.SECore;

/**
 * Event that clears explosion 1, the partner of the flying lady 1 removal.
 */
class SlotsGame$AddFlyingLady12$2 extends SECore.CSEEvent {
	final SlotsGame.AddFlyingLady12 owner;
	
	SlotsGame$AddFlyingLady12$2(SlotsGame.AddFlyingLady12 _owner) {
	   owner = _owner;
	}

	@Override
	public void Process() {
		(SlotsGame.m).RemoveExplosion(1);
	}
}
