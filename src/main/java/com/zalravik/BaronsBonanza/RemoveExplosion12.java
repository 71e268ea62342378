/*
 * Processing this event calls RemoveExplosion on the shared SlotsGame.m with argument 1.
 */
package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.SECore;

class RemoveExplosion12 extends SECore.CSEEvent {
	@Override
	public void Process() {
		SlotsGame.m.RemoveExplosion(1);
	}
}
