package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.SECore;

/**
 * Event that clears explosion 5, the partner of the flying lady 5 removal.
 */
class SlotsGame$AddFlyingLady36$2 extends SECore.CSEEvent {
	final SlotsGame.AddFlyingLady36 owner;
	
	SlotsGame$AddFlyingLady36$2(SlotsGame.AddFlyingLady36 _owner) {
	   owner = _owner;
	}

	@Override
	public void Process() {
		(SlotsGame.m).RemoveExplosion(5);
	}
}
