package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.SECore;

/**
 * Event that clears explosion 4, the partner of the flying lady 4 removal.
 */
class SlotsGame$AddFlyingLady35$2 extends SECore.CSEEvent {
	final SlotsGame.AddFlyingLady35 owner;
	
	SlotsGame$AddFlyingLady35$2(SlotsGame.AddFlyingLady35 _owner) {
	   owner = _owner;
	}

	@Override
	public void Process() {
		(SlotsGame.m).RemoveExplosion(4);
	}
}
