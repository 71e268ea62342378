package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.SECore;

/**
 * Event that clears explosion 7, the last index used by these events.
 */
class SlotsGame$AddFlyingLady48$2 extends SECore.CSEEvent {
	final SlotsGame.AddFlyingLady48 owner;
	
	SlotsGame$AddFlyingLady48$2(SlotsGame.AddFlyingLady48 _owner) {
	   owner = _owner;
	}

	@Override
	public void Process() {
		(SlotsGame.m).RemoveExplosion(7);
	}
}
