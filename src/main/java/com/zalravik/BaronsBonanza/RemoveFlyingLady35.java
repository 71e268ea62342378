package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.SECore;

/**
 * Event that removes flying lady 4; the index is one less than the class's first digit pair order.
 */
class SlotsGame$AddFlyingLady35$1 extends SECore.CSEEvent {
	final SlotsGame.AddFlyingLady35 owner;
	
	SlotsGame$AddFlyingLady35$1(SlotsGame.AddFlyingLady35 _owner) {
	   owner = _owner;
	}

	@Override
	public void Process() {
		(SlotsGame.m).RemoveFlyingLady(4);
	}
}
