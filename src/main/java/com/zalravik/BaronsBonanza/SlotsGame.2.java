package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.CSEAnimation;
import com.zalravik.SpinEngine.CSEBubbles;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECoreRendering;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TSound;
import com.zalravik.iEngine.TVec2;

import java.io.DataInputStream;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame
{
    
    int lastStep = 0;
    
    boolean enableButtons = true;
    int GAME_PIN;
    
    CSEReelSet reelSet1 = null;
    
    int scattersFound = 0; // The number of scatters found on stopped reels
    
    CSECounter AccumulatorBonus = null;
    
    boolean FeatureActive = false;
    
    float[][] PlayerHighScores = new float[3][20];
    float[] PlayerHighScoreBet = new float[]{0.0f, 0.0f, 0.0f};
    int ValidScores = 0;
    boolean newHighScore = true;
    
    CSETimer CreditsTimer = null;
    
    HashMap<CSEReelSet, Vector<Integer>> validPaylines = new HashMap<CSEReelSet, Vector<Integer>>();
    HashMap<CSEReelSet, Integer> currentPayline = new HashMap<CSEReelSet, Integer>();
    long paylineFlashTime = 0;
    
    static SlotsGame m = null;
    
    float loadingStep = 0.f;
    
    String[][] CreditsNames = null;
    int[] NamesCount = null;
    int[] NamesCapacity = null;
    int CategoryCount = 0;
    int CategoryCapacity = 0;
    int CurrentCategory = 0;
    int CurrentName = 0;

    String[] WinMusic = new String[6];
    
    float PandaJackpot = 2000.f;
    
    int CurrentReelMode = 0;
    
    boolean StartupSlices = true;
    
    int winingSpins = 0;
    
    HashMap<CSEReelSet, Boolean> canRespin = new HashMap<CSEReelSet, Boolean>(); 
    
    CSETexture flyingbaron = null;
    CSETexture baronExplosion = null;
    CSEButton flyingLadiesBack;
    CSEAnimation jackpotOverlay;
    
    CSEImage[] flyingLadies = new CSEImage[8];
    CSEImage[] pinkExplosions = new CSEImage[8];
    CSEFireworks zeppelinTrail;
    int zeppelinID;
    
    CSEAnimation scatterOverlayBig;
    CSEAnimation scatterShimmer;
    
    CSEAnimation wildcardOverlay;
    CSEAnimation wildcardOverlayBig;
    
    TSound[] planeSounds = new TSound[8];

    CSEImage splash1 = null;
    CSEImage rulesBackground = null;
    CSEDialog rulesTransition = null;
    CSEButton closeHelp = null;
    CSEButton prevHelpPage = null;
    CSEButton nextHelpPage = null;

    CSEImage splash2 = null;
    CSEButton splashBtn = null;

    DataInputStream scoreFile = null;
    
    CSEButton closeGamble;
    
    float buttonsScale = 0.85f;

    TPoint[] PaylineButtonsArea = new TPoint[]{new TPoint(- 3, 252), new TPoint(- 3, 0), new TPoint(- 3, 504),
                                               new TPoint(- 3, 170), new TPoint(- 3, 338), new TPoint(- 3, 43), 
                                               new TPoint(  - 3, 86), new TPoint(- 3, 462), new TPoint(- 3, 379), 
                                               new TPoint(- 3, 420), new TPoint(- 3, 128), new TPoint(- 3, 295), 
                                               new TPoint(- 3, 210), new TPoint(980, 128), new TPoint(980, 462), 
                                               new TPoint(980, 43), new TPoint(980, 86), new TPoint(980, 420), 
                                               new TPoint(980, 295), new TPoint(980, 0), new TPoint(980, 210), 
                                               new TPoint(980, 338), new TPoint(980, 170), new TPoint(980, 379), 
                                               new TPoint(980, 504), new TPoint(980, 252)};
    
    int[] Paylines = new int[]{0, 1, 2,
            3, 4, 5,
            6, 7, 8,
            9, 10, 11,
            12, 13, 14,
            15, 16, 17,
            18, 19, 20,
            21, 22, 23,
            24, 0};
    
    CSEImage[] PaylineButtons = new CSEImage[26];
    
    TPoint[] PaylineButtonsArea50 = new TPoint[]{new TPoint(0, 2), new TPoint(0, 24), new TPoint(0, 46), new TPoint(0, 68),
                                                 new TPoint(0, 90), new TPoint(0, 112), new TPoint(0, 134), new TPoint(0, 156),
                                                 new TPoint(0, 178), new TPoint(0, 200), new TPoint(0, 221), new TPoint(0, 243),
                                                 new TPoint(0, 265), new TPoint(0, 288), new TPoint(0, 309), new TPoint(0, 331),
                                                 new TPoint(0, 353), new TPoint(0, 375), new TPoint(0, 397), new TPoint(0, 419),
                                                 new TPoint(0, 440), new TPoint(0, 462), new TPoint(0, 484), new TPoint(0, 506),
                                                 new TPoint(0, 528), new TPoint(975, 2), new TPoint(975, 24), new TPoint(975, 46),
                                                 new TPoint(975, 68), new TPoint(975, 90), new TPoint(975, 112), new TPoint(975, 134),
                                                 new TPoint(975, 156), new TPoint(975, 178), new TPoint(975, 200), new TPoint(975, 221),
                                                 new TPoint(975, 243), new TPoint(975, 265), new TPoint(975, 288), new TPoint(975, 309),
                                                 new TPoint(975, 331), new TPoint(975, 353), new TPoint(975, 375), new TPoint(975, 397),
                                                 new TPoint(975, 419), new TPoint(975, 440), new TPoint(975, 462), new TPoint(975, 484),
                                                 new TPoint(975, 506), new TPoint(975, 528)};
    
    CSEImage[] PaylineButtons50 = new CSEImage[50];
    
    Vector<CSEFireworks> miniFountains = new Vector<CSEFireworks>();
    Vector<CSECounter> fountainCounter = new Vector<CSECounter>();
    Vector<Float> fountainTarget = new Vector<Float>();
    
    CSEDialog achievementsDialog = null;
    CSEDialog achievedContainer = null;
    int offset = 0;
    CSEButton prevPage = null;
    CSEButton nextPage = null;
    CSEButton resetAch = null;
    CSELabel achWonLabel = null;
    
    CSETileDialog maxiCashDialog = null;
    CSECounter jackpot1 = null;
    CSECounter jackpot2 = null;
    CSECounter jackpot3 = null;
    CSECounter jackpot4 = null;
    CSEImage maxiCashLights = null;
    CSEButton[] maxiCashButtons = new CSEButton[6];
    boolean[] reelStopped = new boolean[6];
    CSEReelSet maxiCashReelset = null;
    int maxiCashReelID = 0;
    
    // One stop event per maxicash reel
    SECore.CSEEvent[] STOP_MAXICASH = new SECore.CSEEvent[]{new SECore.CSEEvent()
    {
        @Override
        public void Process()
        {
            StopMaxicashReel(0);
        }
    }, new SECore.CSEEvent()
    {
        @Override
        public void Process()
        {
            StopMaxicashReel(1);
        }
    }, new SECore.CSEEvent()
    {
        @Override
        public void Process()
        {
            StopMaxicashReel(2);
        }
    }, new SECore.CSEEvent()
    {
        @Override
        public void Process()
        {
            StopMaxicashReel(3);
        }
    }, new SECore.CSEEvent()
    {
        @Override
        public void Process()
        {
            StopMaxicashReel(4);
        }
    }, new SECore.CSEEvent()
    {
        @Override
        public void Process()
        {
            StopMaxicashReel(5);
        }
    }};
    
    CSEImage[] ReelsetNumbers = new CSEImage[4];
    CSEImage[][] targets = new CSEImage[2][5];
    int[][] targetBonuses = new int[2][5];
    
    CSEImage menuBackBuffer = null;
    CSEImage menuFrontBuffer = null;
    float jackpotBonus = 0.0f;
    CSEFireworks aurora = null;
    CSEEmitter emitter1 = null;
    CSEEmitter emitter2 = null;
    CSEEmitter emitter3 = null;
    CSEEmitter emitter4 = null;
    
    int[] mineContents = new int[63];
    CSEImage[] jackpotMines = new CSEImage[63];
    boolean[] mineSelected = new boolean[63];
    CSEBubbles[] jackpotBubbles = new CSEBubbles[10];
    CSEImage[] menuFish = new CSEImage[6];
    
    public SlotsGame()
    {
        m = this;
        JackpotWeb.m = this;
    }
    
    public boolean[] FULL_TRUE()
    {
    	return new boolean[]{true, true, true, true, true, true, true, true, true, true};
    }
    
    public boolean[] FULL_FALSE()
    {
    	return new boolean[]{false, false, false, false, false, false, false, false, false, false};
    }
    
    public float[] FULL_ZERO()
    {
    	return new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }
    
    public long[] FULL_ZERO_LONG()
    {
    	return new long[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }
    
    public SECore.LongPtr[] FULL_ZERO_LONGPTR()
    {
    	return new SECore.LongPtr[]{new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr()};
    }
    
    public String GAME_FILE(String file)
    {
    	return "local:/" + file;
    }
    
    public void INIT_OPTIONS_BUTTON(CSEButton button, int patternHeight)
    {
        button.GetImageSet().SetPatternHeight(patternHeight);        
        button.SetNormalID(0);
        button.SetDisabledID(0);
        button.SetMouseoverID(0);
        button.SetMousedownID(1);
    }
    
    boolean CodeIsProtected()
    {
        return true;
    }
        
    void OnReelLand(CSEReelSet reelset, int reelID)
    {
        SESound.PlaySoundFX("sounds/reelsland.ogg");
        
    	// Find out if the scatter just landed
        
        boolean scatterOnReel = false;
        
        // The count is rebuilt from scratch on every landing; stopped reels are scanned again each
        // time rather than accumulated.
        scattersFound = 0; // Reset scattersfound to recount

        // Count scatters on reels that have stopped
    	for (int i = 0; i < reelset.GetReelCount(); i++)
    	{
    		// Only reels with no spin left count, so a scatter still scrolling past on a moving
    		// reel is not counted.
    		if (reelset.GetRemainingSpin(i) > 0)
    			continue;
    		
    		for (int j = 0; j < reelset.GetVisibleSymbols(i); j++)
	    	{
	    		if (reelset.GetSymbolID(i, j) == 5)    	
	    		{
	    			scattersFound++;
	    		}
	    	}
    	}
    		
    	for (int j = 0; j < reelset.GetVisibleSymbols(reelID); j++)
    	{
    		if (reelset.GetSymbolID(reelID, j) == 5)    	
    		{
    			scatterOnReel = true; // Scatter just landed
    		}
    	}

    	
        int scatterNeeded;
        
        // A reel set with exactly 5 reels needs 3 scatters; any other reel count needs 4.
        if (reelset.GetReelCount() == 5)
        {
        	scatterNeeded = 3;
        } else
        {
        	scatterNeeded = 4;
        }
        
        int reelsSpinning = 0;
        
        for (int i = 0; i < reelset.GetReelCount(); i++)
    	{
    		if (reelset.GetRemainingSpin(i) > 0)
    		{
    			reelsSpinning++;
    		}    		
    	}
        
        // Plays the scatter cue only when the newly stopped reel shows a scatter and enough reels
        // are still spinning to reach scatterNeeded. Example: 5 reels need 3, so with 1 found and
        // 2 reels spinning, 3 - 1 <= 2 holds and "sounds/s1.ogg" plays.
        if (scatterOnReel && scatterNeeded - (scattersFound) <= reelsSpinning)
		{
	    	// The clip number is capped at 5, so six or more scatters reuse s5.ogg.
	    	SESound.PlaySoundFX("sounds/s" + Math.min(5, scattersFound) +".ogg");	    	
		}    	
    	
            	
    	boolean shouldPlaySound = false;
    	// End of scatter stuff
    		
    	// respin
    	if (scattersFound >= 2 && canRespin.get(reelset) && !FeatureActive)
		{
			
			for (int i = 0; i < reelset.GetReelCount(); i++)
			{			
				// Each reel still spinning gets Spin(i, 10), which stretches the run while two or
				// more scatters are already showing.
				if (reelset.GetRemainingSpin(i) > 0)
				{			
					
					reelset.Spin(i, 10);
					shouldPlaySound = true;
				}
				else if (reelset.GetRemainingSpin(i) > 0)
				{			
					reelset.Spin(i, -10);
					shouldPlaySound = true;
				}
			}

		}
    	
    	// Uses the same reachability test as the sound cue but without needing a scatter on this
    	// reel, so the shimmer runs whenever the target is still reachable outside the feature.
    	if (scatterNeeded - (scattersFound) <= reelsSpinning && !FeatureActive)
    	{
    		// shimmerStart is passed in before it is advanced, so each reel gets its shimmer once:
    		// the next call starts past the reel that just landed.
    		AddScatterShimmer(reelset, shimmerStart);
    		shimmerStart = reelID + 1;
    	}
        
        if (shouldPlaySound)
        	SESound.PlaySoundFX("sounds/reelwhirl.ogg");
        
        
        
    	for (int j = 0; j < reelset.GetVisibleSymbols(reelID); j++)
        {
            switch (reelset.GetSymbolID(reelID, j))
            {
            // Scatters (5) and wilds (8) on the landed reel have clipping turned off on any
            // overlay at their cell, so the effect can draw past the reel window.
            case 5:
            case 8:
            	for (int k = 0; k < reelset.GetOverlayCount(); k++)
    			{
    				TPoint pos = new TPoint();
    				reelset.GetOverlayLocation(k, pos);
    				if (pos.x == reelID && pos.y == j)
    				{
    					reelset.SetOverlayClip(k, false, false);
    				}
    			}
            	break;
            }
        }
    }

void AddScatterUnderlays(CSEReelSet reelset)
{
	// Big scatter and jackpot overlays are added over the whole reel height, not just the visible
	// symbols, so symbols scrolled into view later already carry them.
	TRect scatterCenterBig = new TRect(40, 36, 200, 178); // Offsets so it snaps to scatter
	
	TRect jackpotCenter = new TRect(20, 18, 100, 89); 

	for (int i = 0; i < reelset.GetReelCount(); i++)
	{
		for (int j = 0; j < reelset.GetReelHeight(); j++)
		{
			if (reelset.GetSymbolID(i, j) == 5)
			{

				reelset.AddOverlay(i, j, scatterOverlayBig, scatterCenterBig, 0, true, null, true, -1, null, 0, true, true, false);

			}

			
			if (reelset.GetSymbolID(i, j) == 14)
			{
				reelset.AddOverlay(i, j, jackpotOverlay, jackpotCenter, 0, true, null, true, -1, null, 0, true, true, false);
			}
		}
	}
}

int shimmerStart = 0;

/**
 * Always removes from reelSet1, whichever reel set the shimmer was added to.
 */
void RemoveShimmer(int overlayID)
{
	this.reelSet1.DeleteOverlay(overlayID);
}

void AddScatterShimmer(CSEReelSet reelset, int rID) 
{
	TRect shimmerCenter = new TRect(40, 35, 122, 108); // Offsets so it snaps to scatter
	
	// Starts at rID so reels that already shimmered are skipped; reels still spinning are skipped
	// too.
	for (int i = rID; i < reelset.GetReelCount(); i++)
	{
		if (reelset.GetRemainingSpin(i) > 0)
		{
			continue;
		}
		
		for (int j = 0; j < reelset.GetVisibleSymbols(); j++)
		{
			if (reelset.GetSymbolID(i, j) == 5)
			{
				reelset.AddOverlay(i, j, scatterShimmer, shimmerCenter, 0.1f, false, new SECore.CSEOverlayEvent(){
					@Override
					public void Process(int overlayID)
					{
						RemoveShimmer(overlayID);
						
					}
				}, false, -1, null, 0, false, true);
				
				// The overlay just added is taken to be the last index, so this must follow
				// AddOverlay with no other overlay added in between.
				reelset.GetOverlay(reelset.GetOverlayCount() - 1).SetFrameBlending(true, false);
			}
		}
		
	}
	
	
}

void DeleteWildcardOverlays(CSEReelSet reelset)
{
	// Deleting inside a forward index loop shifts the later overlays down, so the overlay after a
	// deleted one is not checked in that pass.
	for (int i = 0; i < reelset.GetOverlayCount(); i++)
	{
		TPoint pos = new TPoint();
		reelset.GetOverlayLocation(i, pos);
		if (reelset.GetSymbolID(pos.x, pos.y) == 8)
		{
			reelset.DeleteOverlay(i);
		}
	}
}

void AddWildcardOverlays(boolean animated, CSEReelSet reelset, int rID)
{

	// The + 2 lowers the wildcard art by two pixels against the cell.
	TRect wildcardCenter = new TRect(17, 13 + 2, 100, 89);
	TRect wildcardCenterBig = new TRect(34, 28 + 2, 200, 178);
	if (animated)
	{
		for (int i = 0; i < reelset.GetReelCount(); i++)
		{
			// A negative rID covers every reel; otherwise only reel rID is handled.
			if (rID >= 0)
			{
				if (i != rID)
				{
					continue;
				}
			}
			
			for (int j = 0; j < reelset.GetVisibleSymbols(i); j++)
			{
				if (reelset.GetSymbolID(i, j) == 8)
				{
					// Animated wild symbols get the small overlay timed at 0.155; static ones get
					// the big overlay with no timing.
					if (reelset.IsReelItemAnimated(i, j))
					{
						reelset.AddOverlay(i, j, wildcardOverlay, wildcardCenter, 0.155f, false, null, true, 0, null, 0, false, true);
					} else
					{
						reelset.AddOverlay(i, j, wildcardOverlayBig, wildcardCenterBig, 0, false, null, true, 0, null, 0, false, true);
					}
				}
			}
		}
		
		return;
	}

	// The non-animated path walks the full reel height and adds clipped big overlays that persist
	// (-1).
	for (int i = 0; i < reelset.GetReelCount(); i++)
	{
		if (rID >= 0)
		{
			if (i != rID)
			{
				continue;
			}
		}
		
		for (int j = 0; j < reelset.GetReelHeight(); j++)
		{
			if (reelset.GetSymbolID(i, j) == 8)
			{
				reelset.AddOverlay(i, j, wildcardOverlayBig, wildcardCenterBig, 0, true, null, true, -1, null, 0, true, true);
			}
		}
	}
}

void AddWildcardOverlays(boolean animated, CSEReelSet reelset)
{
	AddWildcardOverlays(animated, reelset, -1);
}

public static class UpdateZeppelinTrail extends SECore.CSEEvent
{
	public void Process()
	{
		m.mUpdateZeppelinTrail();
	}
}

void mUpdateZeppelinTrail()
{
	// Scale is the lady's window width over ZEPPELIN_SIZE.x, so the trail offsets follow the
	// resized zeppelin. Example: a window half the base width gives 0.5, putting the emitter 7 px
	// in and 17 px down when not flipped.
	float scale = (float) flyingLadies[zeppelinID].GetWindowWidth() / ItemSize.ZEPPELIN_SIZE.x;
	CSEEmitter emitter = zeppelinTrail.GetEmitter(0);
	
	float windowX = flyingLadies[zeppelinID].GetWindowPos().x;
	// A flipped zeppelin faces the other way, so the trail comes from x offset 190 instead of 14
	// in base pixels.
	float emitterX = windowX + ( flyingLadies[zeppelinID].IsXFlipped() ? 190f: 14f) * scale;
	float emitterY = flyingLadies[zeppelinID].GetWindowPos().y + 34 * scale;
	emitter.SetPosition(new TVec2(emitterX, emitterY));
}

void RemoveFlyingLady(int id)
{
	// Removing any lady other than the zeppelin resets AccumulatorBonus to 0. Removing the
	// zeppelin instead lets its trail finish as a single shot and stops the per-frame trail
	// update.
	if (zeppelinID != id)
	{
		AccumulatorBonus.SetCurrentValue(0.0);
	} else
	{
		CSEEmitter emitter = zeppelinTrail.GetEmitter(0);
		emitter.SetSingleShot(true, true);
		
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<UpdateZeppelinTrail>(){}.GetInstance());
	}
	
	SECore.DestroyGameWindow(flyingLadies[id]);
	flyingLadies[id] = null;
	
	// The shared backdrop window is destroyed only after all eight lady slots are null.
	for (int i = 0; i < 8; i++)
	{
		if (flyingLadies[i] != null)
			return;
	}
	
	SECore.DestroyGameWindow(flyingLadiesBack);
	flyingLadiesBack = null;
}

void RemoveExplosion(int id)
{
	SECore.DestroyGameWindow(pinkExplosions[id]);
	pinkExplosions[id] = null;
	
	// This checks flyingLadies, not pinkExplosions, so explosions still showing do not keep the
	// backdrop alive.
	for (int i = 0; i < 8; i++)
	{
		if (flyingLadies[i] != null)
			return;
	}
	
	SECore.DestroyGameWindow(flyingLadiesBack);
	flyingLadiesBack = null;
}

void DismissFlyingLady(int id)
{
	CSEImage lady = this.flyingLadies[id];
	// A lady already removed is ignored, so dismissing twice does nothing.
	if (lady == null)
		return;
	// Hotspots are cleared first so a lady already leaving can no longer be clicked.
	lady.ClearHotspots();
	float w = lady.GetWindowWidth();
	float h = lady.GetWindowHeight();
	// The lady slides off-screen over 15 toward the side she faces: a flipped lady exits to x =
	// -w, any other to the screen width.
	if (lady.IsXFlipped())
		lady.SetScaling(new TRect(lady.GetWindowPos().x, lady.GetWindowPos().y, w, h), new TRect(-w, lady.GetWindowPos().y, w, h), 15);
	else
		lady.SetScaling(new TRect(lady.GetWindowPos().x, lady.GetWindowPos().y, w, h), new TRect(SECoreRendering.GetScreenWidth(), lady.GetWindowPos().y, w, h), 15);
}


}
