package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.SECore;

/**
 * Event that clears explosion 6, the partner of the flying lady 6 removal.
 */
class SlotsGame$AddFlyingLady47$2 extends SECore.CSEEvent {
	final SlotsGame.AddFlyingLady47 owner;
	
	SlotsGame$AddFlyingLady47$2(SlotsGame.AddFlyingLady47 _owner) {
	   owner = _owner;
	}

	@Override
	public void Process() {
		(SlotsGame.m).RemoveExplosion(6);
	}
}
