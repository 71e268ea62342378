/*
 * Processing this event calls RemoveFlyingLady on the shared SlotsGame.m with argument 6.
 */
package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.SECore;

class RemoveFlyingLady47 extends SECore.CSEEvent {
	@Override
	public void Process() {
		SlotsGame.m.RemoveFlyingLady(6);
	}
}
