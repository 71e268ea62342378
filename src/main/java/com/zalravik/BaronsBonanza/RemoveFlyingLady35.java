package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.SECore;

/**
 * Event that removes flying lady 4 when processed; its partner clears explosion 4.
 */
class RemoveFlyingLady35 extends SECore.CSEEvent {
	@Override
	public void Process() {
		// Index 4 matches RemoveExplosion35's index; keep both indices in step.
		SlotsGame.m.RemoveFlyingLady(4);
	}
}
