package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.SECore;

/**
 * Event that clears explosion 3, the partner of the flying lady 3 removal.
 */
class SlotsGame$AddFlyingLady24$2 extends SECore.CSEEvent {
	final SlotsGame.AddFlyingLady24 owner;
	
	SlotsGame$AddFlyingLady24$2(SlotsGame.AddFlyingLady24 _owner) {
	   owner = _owner;
	}

	@Override
	public void Process() {
		(SlotsGame.m).RemoveExplosion(3);
	}
}
