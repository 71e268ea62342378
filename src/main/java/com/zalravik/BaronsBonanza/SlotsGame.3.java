package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECoreRendering;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TSound;
import com.zalravik.iEngine.TVec2;

public class SlotsGame
{
	boolean                         MultiReelsets;
	CSEButton                       flyingLadiesBack;
	CSEReelSet                      reelSet1 = null;
	CSEReelSet                      reelSet2 = null;
	CSEReelSet                      reelSet3 = null;
	CSEReelSet                      reelSet4 = null;
	float                           baronsBonusTotal = 0.0F;
	int                             totalFeaturePlanes = 0;
	int                             shotFeaturePlanes = 0;
	int                             CurrentPlayerID = 0;
	boolean[]		                playRelaxedMode = FULL_FALSE();	//play without flying ladies
	CSETexture  	                baronExplosion;		    //explosion shown when a baron is shot
	CSECounter                      BaronsBonus = null;		    //money granted by a shot baron
	CSEImage[]                      flyingLadies;
	int                             zeppelinID;		    //which flying lady is the zeppelin
	CSEFireworks                    zeppelinTrail;	    //fire trail capability - for the zeppelin
	CSETexture		                particleGraphic;     //for the zeppelin fire trail
	CSECounter                      AccumulatorBonus = null;		    //scales up the bonus
	CSEImage[]                      pinkExplosions;
	TSound[]		                planeSounds;
	int                             remaining;
	int                             offset;
	
	public static class AddFlyingLady11 extends SECore.CSEEvent {
		public void Process() { m.mAddFlyingLady(m.reelSet1, 0, new SECore.CSEEvent() {
			public void Process() { m.DismissFlyingLady(0); m.PaylineCheck1(); } },
			new SECore.CSEEvent() { public void Process() { m.DismissFlyingLady(0); } }); }
	}
	public static class AddFlyingLady12 extends SECore.CSEEvent {
		public void Process() { m.mAddFlyingLady(m.reelSet1, 1, new SECore.CSEEvent() {
			public void Process() { m.DismissFlyingLady(1); m.PaylineCheck1(); } },
			new SECore.CSEEvent() { public void Process() { m.DismissFlyingLady(1); } }); }
	}
	public static class AddFlyingLady23 extends SECore.CSEEvent {
		public void Process() { m.mAddFlyingLady(m.reelSet2, 2, new SECore.CSEEvent() {
			public void Process() { m.DismissFlyingLady(2); m.PaylineCheck2(); } },
			new SECore.CSEEvent() { public void Process() { m.DismissFlyingLady(2); } }); }
	}
	public static class AddFlyingLady24 extends SECore.CSEEvent {
		public void Process() { m.mAddFlyingLady(m.reelSet2, 3, new SECore.CSEEvent() {
			public void Process() { m.DismissFlyingLady(3); m.PaylineCheck2(); } },
			new SECore.CSEEvent() { public void Process() { m.DismissFlyingLady(3); } }); }
	}
	public static class AddFlyingLady35 extends SECore.CSEEvent {
		public void Process() { m.mAddFlyingLady(m.reelSet3, 4, new SECore.CSEEvent() {
			public void Process() { m.DismissFlyingLady(4); m.PaylineCheck3(); } },
			new SECore.CSEEvent() { public void Process() { m.DismissFlyingLady(4); } }); }
	}
	public static class AddFlyingLady36 extends SECore.CSEEvent {
		public void Process() { m.mAddFlyingLady(m.reelSet3, 5, new SECore.CSEEvent() {
			public void Process() { m.DismissFlyingLady(5); m.PaylineCheck3(); } },
			new SECore.CSEEvent() { public void Process() { m.DismissFlyingLady(5); } }); }
	}
	public static class AddFlyingLady47 extends SECore.CSEEvent {
		public void Process() { m.mAddFlyingLady(m.reelSet4, 6, new SECore.CSEEvent() {
			public void Process() { m.DismissFlyingLady(6); m.PaylineCheck4(); } },
			new SECore.CSEEvent() { public void Process() { m.DismissFlyingLady(6); } }); }
	}
	public static class AddFlyingLady48 extends SECore.CSEEvent {
		public void Process() { m.mAddFlyingLady(m.reelSet4, 7, new SECore.CSEEvent() {
			public void Process() { m.DismissFlyingLady(7); m.PaylineCheck4(); } },
			new SECore.CSEEvent() { public void Process() { m.DismissFlyingLady(7); } }); }
	}
	
	static public class UpdateZeppelinTrail extends SECore.CSEEvent {
		public void Process() { m.mUpdateZeppelinTrail(); } }

	void ClickFlyingLady(int id, final SECore.CSEEvent onExplode) {
		CSEImage lady = flyingLadies[id];
		if (lady == null) return;
		pinkExplosions[id] = SECore.CREATE_GAME_WINDOW("pinkExplosions["+id+"]", new CSEImage(CSETexture.Get("graphics/baron-explode.png"),120,107,false),true);
		// Scale is recovered from the current window width against the base sprite width, so a
		// baron built at 0.5 scale on a 120-wide base reports 60 and yields 0.5 again.
		float scale = (float)flyingLadies[id].GetWindowWidth()/(float)(zeppelinID==id?ItemSize.ZEPPELIN_SIZE.x:ItemSize.BARON_SIZE.x);
		float sx = (float)384*scale;
		float sy = (float)384*scale;
		TVec2 center;
		if(zeppelinID==id) {
			center = new TVec2(116*scale, 29*scale);
		} else {
			// The hit point sits on the opposite side when the sprite is flipped, 68 versus 188 of
			// the unscaled sprite, so the explosion follows the way the baron faces.
			center = new TVec2((flyingLadies[id].IsXFlipped()?68:188)*scale, 96*scale);
		}
		center.x += flyingLadies[id].GetWindowPos().x;
		center.y += flyingLadies[id].GetWindowPos().y;
		// The explosion is 384 by 384 scaled and centred on the hit point; at scale 0.5 that is a
		// 192 square.
		pinkExplosions[id].SetBounds(center.x-0.5f*sx, center.y-0.5f*sy, sx, sy);
		if(planeSounds[id]!=null) planeSounds[id].Kill();
		if (zeppelinID != id) {
			// A small scale reads as far away, yet a scale below the threshold picks the file
			// without the distant suffix; the same split is used when the flight sound starts, so
			// the two must be changed together.
			if (scale < (MultiReelsets?0.55f:0.75f)) {SESound.PlaySoundFX("sounds/flyingfeatureplay-planeexplode.ogg");}
			else {SESound.PlaySoundFX("sounds/flyingfeatureplay-planeexplode-distant.ogg");};
			pinkExplosions[id].SetAnimation(true,false);
			pinkExplosions[id].SetOnAnimationEnd(onExplode);
			for (int i=0; i<(2); i++) {
				CSEImage explosion = new CSEImage(baronExplosion,120,107,false);
				pinkExplosions[id].AdoptChild(explosion);
				explosion.SetBounds(0,0, sx,sy);
				float rotation = SECore.RANDOM(360.0f);
				explosion.SetRotation(rotation,0.1f+rotation,0.1f);
				explosion.SetAnimation(true,false);
			}
			// The bonus is added before the window is destroyed and the slot nulled, so each baron
			// counts once; a second click finds a null slot and returns early.
			baronsBonusTotal += BaronsBonus.GetCurrentValue();
			shotFeaturePlanes++;
			SECore.DestroyGameWindow(flyingLadies[id]);
			flyingLadies[id] = null;
		}
		else {
			SESound.PlaySoundFX("sounds/flyingfeatureplay-zeppelinexplode.ogg");
			// Shooting the zeppelin doubles the accumulator instead of adding the baron bonus, and
			// it does not raise the shot count.
			AccumulatorBonus.SetCurrentValue(AccumulatorBonus.GetCurrentValue()*2.0f);
			CSEFireworks explosion = new CSEFireworks();
			CSEEmitter e = explosion.GenerateExplosion(new TVec2(0.5f*sx,0.5f*sy), 192.0f*scale, CSETexture.Get("graphics/explosion.png"));
			e.SetBlendMode(TRenderer.EBlendMode.kBlendNormal);
			e.SetRandomAngle(true);
			e.SetParticleFadeIn(200.0f);
			e.SetPower(3.0f*scale);
			e.SetMaxParticles(20);
			pinkExplosions[id].AdoptChild(explosion);
			explosion.SetOnRelease(onExplode);
			SECore.DestroyGameWindow(flyingLadies[id]);
			flyingLadies[id] = null;
			// The trail emitter is set to single shot so the fire already in the air can finish,
			// and the per frame trail update is removed because the zeppelin window is gone.
			zeppelinTrail.GetEmitter(0).SetSingleShot(true,true);
			SECore.UnregisterGlobalEvent(new SECore.FncPointer<UpdateZeppelinTrail>(){}.GetInstance());
		}
	}
	
	void mAddFlyingLady(final CSEReelSet reelset, final int id, SECore.CSEEvent onTransform, SECore.CSEEvent onExplode) 
	{
		// Ladies are only launched while the reel set is still spinning; once it has stopped, the
		// event does nothing and the plane count stays the same.
		if (reelset.Spinning()) 
		{
			// One full screen button behind all the ladies is shared by every reel set and is
			// built only on the first launch; it turns each tap into a shot.
			if (flyingLadiesBack == null) {
				flyingLadiesBack = SECore.CREATE_GAME_WINDOW("flyingLadiesBack", new CSEButton(),true);
				flyingLadiesBack.SetBounds(0,0,1024,600);
				flyingLadiesBack.SetonMouseDown(new SECore.CSEMouseEvent() { public void Process(TPoint pos, boolean inside) { TargetFlyingLadies(pos,inside); }	} );
			}
			flyingLadies[id] = SECore.CREATE_GAME_WINDOW("flyingLadies["+id+"]", new CSEImage(CSETexture.Get("graphics/flying-baron.png"),120,83,false),true);
			// At most one zeppelin per round, because zeppelinID is reset to -1 in
			// AddFlyingLadies, and none while the accumulator is zero.
			if (AccumulatorBonus.GetCurrentValue() != 0.0f && SECore.RANDOM(100) < ItemSize.ZEPPELIN_ODDS[ItemSize.PayLevel] && zeppelinID<0) {
				// make the baron into a Zeppelin
				zeppelinID = id;
				flyingLadies[id].SetGraphic(CSETexture.Get("graphics/zeppelin-gold.png"),0,0);
			}
			flyingLadies[id].SetAnimation(true);			
			flyingLadies[id].AddHotspot(new TRect(),onExplode);
			// A zeppelin keeps full size. Barons get 0.5 to 0.6 scale with several reel sets and
			// 0.5 to 1.0 with one, so they still fit the smaller reel sets.
			float scale = (zeppelinID==id)?1.0f:(0.5f+(MultiReelsets?SECore.RANDOM(0.1f):SECore.RANDOM(0.5f)));
			float sx = (zeppelinID==id?ItemSize.ZEPPELIN_SIZE.x:ItemSize.BARON_SIZE.x) * scale;
			float sy = (zeppelinID==id?ItemSize.ZEPPELIN_SIZE.y:ItemSize.BARON_SIZE.y) * scale;
			float top = (float)(reelset.GetWindowHeight()-sy);
			float y = reelset.GetWindowPos().y + sy;
			// The flight time is capped by the spin time left on the last reel, so the lady
			// finishes crossing by the time the reels land and the transform end can run the
			// payline check.
			float remaining = reelset.GetRemainingSpin(reelset.GetReelCount()-1) / reelset.GetSpinSpeed();
			float speed = ItemSize.BARON_TOP_SPEED[ItemSize.PayLevel] + (zeppelinID==id? 0.0f : SECore.RANDOM(ItemSize.BARON_SPEED_RANGE));
			remaining = Math.min(remaining,speed);
			// A coin flip picks the direction. Flipped ladies start just off the right edge and
			// end at -sx, the others travel the other way.
			if ((int)SECore.RANDOM(2) == 0)
			{
				flyingLadies[id].Flip_X();
				// The vertical spot is random within the reel set height minus the sprite height,
				// offset from the reel set top.
				flyingLadies[id].SetBounds((float)SECoreRendering.GetScreenWidth(),(float)(y+(int)SECore.RANDOM(top)-sy),sx,sy);
				flyingLadies[id].SetScaling(new TRect((int)SECoreRendering.GetScreenWidth(),flyingLadies[id].GetWindowPos().y,(int)sx,(int)sy),new TRect(-sx,flyingLadies[id].GetWindowPos().y,sx,sy),remaining);
				flyingLadies[id].SetOnTransformationEnd(onTransform);
			} 
			else
			{
				flyingLadies[id].SetBounds(-sx,(float)(y+(int)SECore.RANDOM(top)-sy),sx,sy);
				flyingLadies[id].SetScaling(new TRect(-sx,flyingLadies[id].GetWindowPos().y,sx,sy),new TRect((int)SECoreRendering.GetScreenWidth(),flyingLadies[id].GetWindowPos().y,(int)sx,(int)sy),remaining);
				flyingLadies[id].SetOnTransformationEnd(onTransform);
			}		
			// The sound slot is cleared first so ClickFlyingLady never kills a sound left over
			// from an earlier lady in the same slot.
			planeSounds[id] = null;
			if (zeppelinID == id) {				
				planeSounds[id] = SESound.PlaySoundFX("sounds/flyingfeatureplay-zeppelinfly.ogg");
				zeppelinTrail = new CSEFireworks();
				SECore.AdoptChild(zeppelinTrail);
				zeppelinTrail.GenerateFire(new TVec2(),new TVec2(),new TVec2(),64.0f*scale, particleGraphic);
				// The trail update runs every frame and repeats until the zeppelin is shot.
				SECore.RegisterGlobalEvent(new SECore.FncPointer<UpdateZeppelinTrail>(){}.GetInstance(),SECore.FRAME_DELAY,true);	
			} else {
				if (scale < (MultiReelsets?0.55f:0.75f)) {planeSounds[id] = SESound.PlaySoundFX("sounds/flyingfeatureplay-plane.ogg");}
				else {planeSounds[id] = SESound.PlaySoundFX("sounds/flyingfeatureplay-plane-distant.ogg");};				
			}
			// This counts every launched lady, zeppelins included, and is compared with
			// shotFeaturePlanes.
			totalFeaturePlanes++;			
		}
	}

	void MissedFlyingLady() {
		for (int i=0; i<8; i++)
			if (flyingLadies[i] != null)
				DismissFlyingLady(i);
		// Taps are ignored from here on, and any launch events still pending are removed so no
		// lady appears after the feature ends.
		flyingLadiesBack.SetonMouseDown(null);
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady11>(){}.GetInstance());
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady12>(){}.GetInstance());
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady23>(){}.GetInstance());
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady24>(){}.GetInstance());
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady35>(){}.GetInstance());
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady36>(){}.GetInstance());
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady47>(){}.GetInstance());
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady48>(){}.GetInstance());
		// Setting the accumulator to zero also stops a zeppelin from appearing in a later launch
		// this round.
		AccumulatorBonus.SetCurrentValue(0.0);
	}
	
	void TargetFlyingLadies(TPoint mousePos, boolean inside) {
		SESound.PlaySoundFX("sounds/flyingfeatureplay-gun.ogg");
		// Only the first lady in index order under the tap is hit, so overlapping ladies take one
		// shot each. The gun sound plays even on a miss.
		for (int i=0; i<8; i++ )
			if (flyingLadies[i] != null) {
				TPoint ladyPos = flyingLadies[i].GetWindowPos();
				// The rectangle is built from the window position and size, not from the hotspot,
				// and the hotspot's event is passed on as the explode callback.
				TRect ladyRect = new TRect(ladyPos.x, ladyPos.y, ladyPos.x+flyingLadies[i].GetWindowWidth(), ladyPos.y+flyingLadies[i].GetWindowHeight());
				if (ladyRect.Contains(mousePos)) {
					ClickFlyingLady(i,flyingLadies[i].GetOnHotspot(0));
					return;
				}
			}
	}
	
	boolean AddFlyingLadies()
	{
		// Relaxed mode is kept per player, so a player who turned the ladies off gets none, and
		// false is returned so the caller knows nothing flies.
		if (!playRelaxedMode[CurrentPlayerID])
		{
			for (int i=0; i<8; i++) {
				flyingLadies[i] = null;
			}

			zeppelinID = -1;
			boolean planesflying = false;
			// With several reel sets the chance per slot is halved, because there are four times
			// as many slots.
			float Odds1 = ItemSize.BARON_ODDS[ItemSize.PayLevel] * (MultiReelsets?0.5f:1.0f);
			if (SECore.RANDOM(100) < Odds1) {
				planesflying = true;
				// Each slot rolls on its own and its launch waits a random 200 to 399 frames, so
				// the ladies come in staggered while the reels spin.
				SECore.RegisterGlobalEvent(new SECore.FncPointer<AddFlyingLady11>(){}.GetInstance(), (int)SECore.RANDOM(200)+200, false);
			}
			if (SECore.RANDOM(100) < Odds1) {
				planesflying = true;
				SECore.RegisterGlobalEvent(new SECore.FncPointer<AddFlyingLady12>(){}.GetInstance(), (int)SECore.RANDOM(200)+200, false);
			}
			if (MultiReelsets) {
				if (SECore.RANDOM(100) < Odds1) {
					planesflying = true;
					SECore.RegisterGlobalEvent(new SECore.FncPointer<AddFlyingLady23>(){}.GetInstance(), (int)SECore.RANDOM(200)+200, false);
				}
				if (SECore.RANDOM(100) < Odds1) {
					planesflying = true;
					SECore.RegisterGlobalEvent(new SECore.FncPointer<AddFlyingLady24>(){}.GetInstance(), (int)SECore.RANDOM(200)+200, false);
				}
				if (SECore.RANDOM(100) < Odds1) {
					planesflying = true;
					SECore.RegisterGlobalEvent(new SECore.FncPointer<AddFlyingLady35>(){}.GetInstance(), (int)SECore.RANDOM(200)+200, false);
				}
				if (SECore.RANDOM(100) < Odds1) {
					planesflying = true;
					SECore.RegisterGlobalEvent(new SECore.FncPointer<AddFlyingLady36>(){}.GetInstance(), (int)SECore.RANDOM(200)+200, false);
				}
				if (SECore.RANDOM(100) < Odds1) {
					planesflying = true;
					SECore.RegisterGlobalEvent(new SECore.FncPointer<AddFlyingLady47>(){}.GetInstance(), (int)SECore.RANDOM(200)+200, false);
				}
				if (SECore.RANDOM(100) < Odds1) {
					planesflying = true;
					SECore.RegisterGlobalEvent(new SECore.FncPointer<AddFlyingLady48>(){}.GetInstance(), (int)SECore.RANDOM(200)+200, false);
				}
			}
			return planesflying;
		}
		return false;
	}
	

	////// PAYLINE CHECKING  ///////
	
	void PaylineCheck1() { PaylineCheck(reelSet1); }
	void PaylineCheck2() { PaylineCheck(reelSet2); }
	void PaylineCheck3() { PaylineCheck(reelSet3); }
	void PaylineCheck4() { PaylineCheck(reelSet4); }
	void OnReelLand1(int reelID) {OnReelLand(reelSet1,reelID);}
	void OnReelLand2(int reelID) {OnReelLand(reelSet2,reelID);}
	void OnReelLand3(int reelID) {OnReelLand(reelSet3,reelID);}
	void OnReelLand4(int reelID) {OnReelLand(reelSet4,reelID);}

}
