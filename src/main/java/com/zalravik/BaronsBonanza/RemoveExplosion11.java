package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.SECore;

/**
 * Event that clears explosion 0, the partner of the flying lady 0 removal.
 */
class SlotsGame$AddFlyingLady11$2 extends SECore.CSEEvent {
	final SlotsGame.AddFlyingLady11 owner;
	
	SlotsGame$AddFlyingLady11$2(SlotsGame.AddFlyingLady11 _owner) {
	   owner = _owner;
	}

	@Override
	public void Process() {
		(SlotsGame.m).RemoveExplosion(0);
	}
}
