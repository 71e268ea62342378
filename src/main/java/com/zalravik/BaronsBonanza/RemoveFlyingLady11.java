/*
 * Processing this event calls RemoveFlyingLady on the shared SlotsGame.m with argument 0.
 */
package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.SECore;

class RemoveFlyingLady11 extends SECore.CSEEvent {
	@Override
	public void Process() {
		SlotsGame.m.RemoveFlyingLady(0);
	}
}
