package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.SECore;

/**
 * Event that clears explosion 2, the partner of the flying lady 2 removal.
 */
class SlotsGame$AddFlyingLady23$2 extends SECore.CSEEvent {
	final SlotsGame.AddFlyingLady23 owner;
	
	SlotsGame$AddFlyingLady23$2(SlotsGame.AddFlyingLady23 _owner) {
	   owner = _owner;
	}

	@Override
	public void Process() {
		(SlotsGame.m).RemoveExplosion(2);
	}
}
