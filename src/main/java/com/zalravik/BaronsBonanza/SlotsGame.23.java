package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEBubbles;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEShape;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TColor;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TSound;
import com.zalravik.iEngine.TVec2;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame
{
  /* Spin specific */

  CSEReelSet 
    reelSet1 = null;
  CSEFireworks
    spinFireworks = null,
    gambleFireworks = null,
    rouletteFireworks = null,
    blackjackFireworks = null;
  
  CSEDialog BlackjackDialog = null;

  CSELabel
    ScoreLabel = null;

  CSECounter
    WinningsCounter = null;
  
  /* Internal */
  
  CSETimer
    GameTimer = null;
  
  int
    CurrentPlayerID = 0;
  
  float[]
    BankBalance = {-1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f},
    BetAmount = FULL_ZERO();

  boolean ActivateJackpot = false;
  SECore.FloatPtr
  	Winnings = new SECore.FloatPtr(0.0f);
  
  HashMap<CSEReelSet, Vector<Integer>> validPaylines;
  
  float PandaJackpot;
  float jackpotBonus;
  
  CSEFireworks
  	aurora;
  
  void DisableBlackjack()
  {
  	BlackjackDialog.SetModal(false);
  	BlackjackDialog.SetOpaque(false);

		CSETileDialog WinningsDialog = new CSETileDialog();
		SECore.AdoptChild(WinningsDialog);
		WinningsDialog.SetBounds(0, 0, 1024, 768);
		WinningsDialog.SetNumberOfTiles(20, 15);
		// The value 8 yields 0 to 7, so one of eight tile directions is chosen at random for each
		// pop-out.
		WinningsDialog.SetTileDirection(CSETileDialog.TileDirection.forValue((int)SECore.RANDOM(8)));
		WinningsDialog.AdoptChild(BlackjackDialog);
		// The gamble teardown waits until the tiles finish animating out. Unloading earlier would
		// remove windows that are still on screen.
		WinningsDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
			
    	public void Process()
    	{
    		UnloadGambles();
    	}
    });
		WinningsDialog.PopOut();

		// The counter jumps straight to the current winnings instead of counting up to them.
		WinningsCounter.SetCurrentValue(Winnings.value);
		
		if(Score[CurrentPlayerID].value < 0)
		{
			//Amount to pay = 10 times the base bet - current score
			SESound.PlaySoundFX("sounds/borrowcash.ogg");
			// The top-up equals ten base bets plus the size of the debt. For example, a score of
			// -30 with a bet of 2 gives 20 + 30 = 50, which leaves the score at 20.
			float requiredWinnings = 10.0f * BetAmount[CurrentPlayerID] - Score[CurrentPlayerID].value;
			Score[CurrentPlayerID].value += requiredWinnings;
			// The bank balance drops by exactly what was added to the score, so score plus bank
			// stays unchanged by the loan.
			BankBalance[CurrentPlayerID] -= requiredWinnings;
			ScoreLabel.SetCaption(Score[CurrentPlayerID].value);
		}
  }
  
  void HighlightGamble()
  {
    gambleFireworks = new CSEFireworks();
    SECore.AdoptChild(gambleFireworks);
    
    CSEShape
    	playShape = new CSEShape();
    
    playShape.LoadFromFile("resources/gamble.path");
    
    TVec2
      playStart = new TVec2(0, 640);
    
    gambleFireworks.GeneratePathFollower(playStart, 15.0f, CSETexture.Get("graphics/star3.png"), playShape).SetMaxParticles(50);
  }

  void HighlightRoulette()
  {
    rouletteFireworks = new CSEFireworks();
    SECore.AdoptChild(rouletteFireworks);
    
    CSEShape
      playShape = new CSEShape();
    
    playShape.LoadFromFile("resources/roulette.path");
    
    TVec2
      playStart = new TVec2(0, 640);
    
    rouletteFireworks.GeneratePathFollower(playStart, 15.0f, CSETexture.Get("graphics/star3.png"), playShape).SetMaxParticles(50);
  }

  void HighlightBlackjack()
  {
    blackjackFireworks = new CSEFireworks();
    SECore.AdoptChild(blackjackFireworks);
    
    CSEShape
      playShape = new CSEShape();
    
    playShape.LoadFromFile("resources/blackjack.path");
    
    TVec2
      playStart = new TVec2(0, 640);
    
    blackjackFireworks.GeneratePathFollower(playStart, 15.0f, CSETexture.Get("graphics/star3.png"), playShape).SetMaxParticles(50);
  }
  
  CSETexture
  	sparksGraphic;
  
  void SpinMouseOver(TPoint mousePos)
  {
    spinFireworks = new CSEFireworks();
    SECore.AdoptChild(spinFireworks);
  	CSEShape
  		playShape = new CSEShape();
  	  	
  	playShape.LoadFromFile("resources/spin.path");
  	
  	TVec2
  		playStart = new TVec2(0, 640);

  	spinFireworks.GeneratePathFollower(playStart, 15.0f, sparksGraphic, playShape);
  }
  
  void FeatureScreenClick()
  {
  	reelSet1.FullHighlight();
  	
  	// Paylines from the previous spin are cleared before the timer is re-adopted and a new spin
  	// begins.
  	validPaylines.clear();
  	SECore.AdoptChild(GameTimer);
  	GameTimer.Enable();
  	SpinClick();
  }

  /*************** JACKPOT ***************/

  CSEFont
    MyriadCream;
  CSETileDialog
    jackpotDialog;
  TSound
  	jackpotWater;
  CSECounter
    jackpotAmountLabel,
    jackpotBonusLabel;
  CSEEmitter
    emitter1,
    emitter2,
    emitter3,
    emitter4;
  void TriggerJackpotFeature()
  {
    ActivateJackpot = true;
    // The bonus starts at zero for each jackpot round, because ShowCashBonus only adds to it.
    jackpotBonus = 0.0f;
  }
  
  void InitializeLightRays()
  {
    aurora = SECore.CREATE_GAME_WINDOW("aurora", new CSEFireworks(), true);
    jackpotDialog.AdoptChild(aurora);
    
    CSEShape
      shape = new CSEShape();
    
    // A single horizontal segment across the top edge, from x 1024 to 0, serves as the aurora
    // source for all four emitters.
    shape.AddSegment(new SECore.fSegment(new TVec2(1024, 0), new TVec2(0, 0)));

    aurora.GenerateAurora(shape, CSETexture.Get("graphics/streak.png"), null, new TColor(0.2f, 0.4f, 1.0f, 0.7f));
    aurora.GenerateAurora(shape, CSETexture.Get("graphics/streak.png"), null, new TColor(0.0f, 0.0f, 1.0f, 0.7f));
    aurora.GenerateAurora(shape, CSETexture.Get("graphics/streak.png"), null, new TColor(0.7f, 0.5f, 0.9f, 0.7f));
    aurora.GenerateAurora(shape, CSETexture.Get("graphics/streak.png"), null, new TColor(0.0f, 0.0f, 0.5f, 0.7f));

    emitter1 = aurora.GetEmitter(0);
    emitter1.SetParticleSize(new TVec2(256, 320));
    emitter1.SetParticleSizeOffset(new TVec2(0.0f, 0.5f));
    // Only emitter1 varies height by 50. The other three use a scalar variation of 20.
    emitter1.SetParticleSizeVariation(new TVec2(0.0f, 50.0f));
    emitter1.SetMaxParticles(20);

    emitter2 = aurora.GetEmitter(1);
    emitter2.SetParticleSize(new TVec2(256, 320));
    emitter2.SetParticleSizeOffset(new TVec2(0.0f, 0.5f));
    emitter2.SetParticleSizeVariation(20.0f);
    emitter2.SetMaxParticles(20);

    emitter3 = aurora.GetEmitter(2);
    emitter3.SetParticleSize(new TVec2(256, 320));
    emitter3.SetParticleSizeOffset(new TVec2(0.0f, 0.5f));
    emitter3.SetParticleSizeVariation(20.0f);
    emitter3.SetMaxParticles(20);

    emitter4 = aurora.GetEmitter(3);
    emitter4.SetParticleSize(new TVec2(256, 320));
    emitter4.SetParticleSizeOffset(new TVec2(0.0f, 0.5f));
    emitter4.SetParticleSizeVariation(20.0f);
    emitter4.SetMaxParticles(20);
  }
  CSEBubbles[] jackpotBubbles;
  void InitBubbles()
  {
    CSETexture
      bubble = CSETexture.Get("graphics/bubble.png");
    
    // This fills the first ten slots, so the jackpotBubbles array must already hold at least ten
    // entries.
    for(int i = 0 ; i < 10 ; i++)
    {
      jackpotBubbles[i] = SECore.CREATE_GAME_WINDOW("jackpotBubbles[" + i + "]", new CSEBubbles(), true);
      
      jackpotBubbles[i].SetBounds(0, 0, 1024, 768);
      jackpotBubbles[i].SetImage(bubble, 0, 0);
      jackpotBubbles[i].SetItemsCount(10);
      jackpotBubbles[i].SetUpForce(0.96f);

      jackpotDialog.AdoptChild(jackpotBubbles[i]);
    }
  }
  
  // Mines lie on a 9 x 7 grid; returns the screen center of the given mine
  TVec2 MineCenter(int mineID)
  {
    // Cells are 105 wide and 90 tall. The offsets add half a mine (53) plus a margin of 40
    // horizontally and 100 vertically. For example, mine 10 sits at row 1, column 1, which gives
    // (198, 243).
    return new TVec2(
      (mineID % 9) * 105 + 53 + 40,
      (mineID / 9) * 90 + 53 + 100);
  }
  
  void RemoveJackpotDialog()
  {
  	if(jackpotWater != null)
  	{
  		jackpotWater.Kill();
  	}
  	
    jackpotDialog.PopOut();
    
    // The game timer restarts one second after the jackpot dialog begins closing.
    SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
    	public void Process()
    	{
        mActivateTheGameTimer();
    	}
    }, 1000, false, false, false);
  }

  void ShowJackpotLost()
  {
    CSEImage
      jackpotWon = new CSEImage(CSETexture.Get("graphics/jackpot-lost.png"), 0, 0, false);
    jackpotDialog.AdoptChild(jackpotWon);
    jackpotWon.SetBounds(487, 372, 50, 24);
    jackpotWon.SetScaling(
      new TRect(487, 372, 50, 24),
      new TRect(262, 261, 500, 245),
      25.0f
    );
    jackpotWon.SetBackgroundColor(0.5f);
    jackpotWon.FadeIn(0.1f);
    
    SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
    	public void Process()
    	{
    		// The lost screen stays visible for three seconds before the dialog is removed.
    		RemoveJackpotDialog();
    	}
    }, 3000, false);
  }
  void AddJackpotWonAchievement()
  {
    // Look for related counters and adapt them to their targets
    CSECounter
      j1 = (CSECounter)jackpotDialog.GetChildWindow("j1"),
      j2 = (CSECounter)jackpotDialog.GetChildWindow("j2"),
      j3 = (CSECounter)jackpotDialog.GetChildWindow("j3");
    j1.SetAdaptive(true);
    j2.SetAdaptive(true);
    j3.SetAdaptive(true);
    // Achievement 55 is always queued for a won jackpot. Achievement 56 is added only when mines
    // gave a bonus.
    CSEAchievements.QueueAchievement(55);  // Panda Jackpot
    if(jackpotBonus > 0.0f)
    	CSEAchievements.QueueAchievement(56);  // Jackpot with bonus
    
    SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
    	public void Process()
    	{
    		RemoveJackpotDialog();
    	}
    }, 5000, false);
  }
  void AddJackpotWonLabels()
  {
    CSECounter
      j1 = new CSECounter(),
      j2 = new CSECounter(),
      j3 = new CSECounter();
    j1.SetBounds( 95 + 34, 404, 249, 90);
    j2.SetBounds(353 + 34, 404, 249, 90);
    j3.SetBounds(612 + 34, 404, 249, 90);
    
    jackpotDialog.AdoptChild(j1);
    jackpotDialog.AdoptChild(j2);
    jackpotDialog.AdoptChild(j3);
    
    j1.SetName("j1");
    j2.SetName("j2");
    j3.SetName("j3");
    
    j1.SetFont(MyriadCream);
    j1.SetFontSize(32);
    j2.SetFont(MyriadCream);
    j2.SetFontSize(32);
    j3.SetFont(MyriadCream);
    j3.SetFontSize(32);
    
    j1.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignTop.getValue());
    j2.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignTop.getValue());
    j3.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignTop.getValue());
    
    j1.SetTargetValue(PandaJackpot);
    j2.SetTargetValue(jackpotBonus);
    j3.SetTargetValue(jackpotBonus + PandaJackpot);
    
    j1.SetSpeed(7.0f);
    j2.SetSpeed(7.0f);
    j3.SetSpeed(7.0f);
    
    // The second argument is one fortieth of the target, so each counter climbs in about forty
    // increments.
    j1.SetTargetValue(j1.GetTargetValue(), j1.GetTargetValue() / 40.0f);
    j2.SetTargetValue(j2.GetTargetValue(), j2.GetTargetValue() / 40.0f);
    j3.SetTargetValue(j3.GetTargetValue(), j3.GetTargetValue() / 40.0f);
    
    // Only j3 triggers the achievement. It counts to the largest total, bonus plus jackpot.
    j3.SetOnTargetReached(new SECore.CSEEvent() {
    	public void Process()
    	{
    		AddJackpotWonAchievement();
    	}
    });
    
    
    // The prize is credited to winnings as soon as the labels are built, not when counting ends.
    Winnings.value += (jackpotBonus + PandaJackpot);
    
    
    
    // The jackpot resets to 2000 only after its value has been copied into the counter targets and
    // the winnings above.
    PandaJackpot = 2000.0f;
  }
  void ShowJackpotWon()
  {
    SESound.PlaySoundFX("sounds/jackpot-won.ogg");
    
    CSEImage
      jackpotWon = new CSEImage(CSETexture.Get("graphics/jackpot-won.png"), 0, 0, false);
    jackpotDialog.AdoptChild(jackpotWon);
    jackpotWon.SetBounds(467, 371, 91, 29);
    jackpotWon.SetScaling(
      new TRect(467, 371, 91, 29),
      new TRect(62, 240, 902, 288),
      25.0f
    );
    jackpotWon.SetBackgroundColor(0.5f);
    jackpotWon.FadeIn(0.1f);
    jackpotWon.SetOnTransformationEnd(new SECore.CSEEvent() {
    	// The amount labels are added only once the banner finishes scaling up.
    	public void Process()	{ AddJackpotWonLabels();}
    });
    jackpotWon.SetName("jackpotwon");
  }
  CSEImage
    []jackpotMines;
  boolean[]
    mineSelected;
  int[]
    mineContents;
  void ExplodeAllMines()
  {
    // The mine grid has 9 x 7 = 63 cells, which matches MineCenter.
    for(int i = 0 ; i < 9 * 7 ; i++)
    {
      // Selected mines carry revealed images as children. These are cleared so they do not show
      // over the explosion.
      if(mineSelected[i])
        jackpotMines[i].DestroyAllChildren();
      jackpotMines[i].SetGraphic(CSETexture.Get("graphics/jackpot-mine-explode.png"), 120, 107);
      TVec2
        center = MineCenter(i);
      // The 256-pixel explosion sprite is centered on the mine rather than anchored at its corner.
      jackpotMines[i].SetBounds(center.x - 128, center.y - 128, 256, 256);
      jackpotMines[i].SetAnimation(true, false);
      jackpotMines[i].SetAnimationSpeed(0.2f);
      jackpotMines[i].SetOnAnimationEnd(null);
      jackpotMines[i].FadeOut(0.01f);
    }
    jackpotAmountLabel.SetAdaptive(false);
    jackpotBonusLabel.SetAdaptive(false);
    jackpotAmountLabel.SetTargetValue(0.0);
    jackpotBonusLabel.SetTargetValue(0.0);
    // This is the number of frames in one second at the engine's frame delay.
    float
      steps = 1000.0f / SECore.FRAME_DELAY;
    // The speed is frames per second divided by the value, so each counter reaches zero in about
    // one second. A current value of zero makes this a division by zero.
    jackpotAmountLabel.SetSpeed(steps / jackpotAmountLabel.GetCurrentValue());
    jackpotBonusLabel.SetSpeed(steps / jackpotBonusLabel.GetCurrentValue());
    
    SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
    	public void Process()
    	{
    		ShowJackpotLost();
    	}
    }, 1500, false);
  }
  void RevealAllLetters()
  {
    for(int i = 0 ; i < 9 * 7 ; i++)
      if(!mineSelected[i] && mineContents[i] < 0)
      {
        CSEImage
          letter = new CSEImage(CSETexture.Get("graphics/mine_gold_" + (-mineContents[i]) + ".png"), 0, 0, false);
        jackpotMines[i].AdoptChild(letter);
        letter.SetBounds(-75, -75, 256, 256);
        letter.FadeIn(0.05f);
        
        letter = new CSEImage(CSETexture.Get("graphics/mine_gold_" + (-mineContents[i]) + "_rays.png"), 0, 0, false);
        jackpotMines[i].AdoptChild(letter);
        letter.SetBounds(-75, -75, 256, 256);
        letter.SetFlashing(true, 0.01f);
        // The ray overlay starts nearly transparent and is driven by flashing.
        letter.SetAlpha(0.01f);
        
        jackpotMines[i].BringToFront();
      }
    
    SESound.PlaySoundFX("sounds/jackpot-goldletter.ogg");
  }
  boolean CheckJackpotDiscovered()
  {
    int
      letters = 0,
      cash = 0;
    for(int i = 0 ; i < 9 * 7 ; i++)
    {
      // Only unselected mines are counted. Zero means an empty cell, negative means a letter, and
      // positive means cash.
      if(!mineSelected[i])
        if(mineContents[i] == 0)
          continue;
        else if(mineContents[i] < 0) 
          letters++;
        else
          cash++;
    }
    
    boolean
      jackpotDone = (letters == 0 || cash == 0);
    if(jackpotDone)
    {
      if(letters != 0)
        RevealAllLetters();
      
      // Two seconds pass before the win screen so the last reveal can be seen.
      SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
      	public void Process()
      	{
              ShowJackpotWon();
      	}
      }, 2000, false);
    }
    
    return jackpotDone;
  }
  void ShowCashBonus(int id)
  {
    CSEImage
      amount = null;
    // Only values 1 to 4 set an image. Any other value leaves amount null, and line 533 would then
    // fail.
    switch(mineContents[id])
    {
      case 1:
        SESound.PlaySoundFX("sounds/jackpot-reveal-1000.ogg");

        amount = new CSEImage(CSETexture.Get("graphics/jackpot-1000.png"), 0, 0, false);
        // The bonus tiers are 1000, 2000, 5000 and 7500 for contents 1 to 4.
        jackpotBonus += 1000;
        break;
      case 2:
        SESound.PlaySoundFX("sounds/jackpot-reveal-2000.ogg");

        amount = new CSEImage(CSETexture.Get("graphics/jackpot-2000.png"), 0, 0, false);
        jackpotBonus += 2000;
        break;
      case 3:
        SESound.PlaySoundFX("sounds/jackpot-reveal-5000.ogg");

        amount = new CSEImage(CSETexture.Get("graphics/jackpot-5000.png"), 0, 0, false);
        jackpotBonus += 5000;
        break;
      case 4: 
        SESound.PlaySoundFX("sounds/jackpot-reveal-7500.ogg");

        amount = new CSEImage(CSETexture.Get("graphics/jackpot-7500.png"), 0, 0, false);
        jackpotBonus += 7500;
        break;
    }
    jackpotBonusLabel.SetCurrentValue((int)jackpotBonus);
    CSEImage
      mine = new CSEImage(CSETexture.Get("graphics/jackpot-mine"), 105, 106, false);
    mine.SetBounds(0, 0, 105, 105);
    // The fading copy keeps the mine's current animation frame so the swap is not visible.
    mine.SetCurrentFrame(jackpotMines[id].GetCurrentFrame());
    jackpotMines[id].AdoptChild(mine);
    jackpotMines[id].AdoptChild(amount);
    amount.SetBounds(-5, 25, 111, 58);
    amount.FadeIn(0.05f);
    mine.FadeOut();
    jackpotMines[id].SetGraphic(null);
  }
  int
    selectedMine;
  
  boolean
    canSelectMine;
  void AwardBonusNoRepeat()
  {
    int
      line = selectedMine / 9,
      coll = selectedMine % 9;
    // This walks the 3 x 3 block around the chosen mine, clamped to 7 rows and 9 columns, so edge
    // and corner mines check fewer neighbours.
    for(int i = Math.max(0, line - 1) ; i < Math.min(7, line + 2) ; i++)
    {
      for(int j = Math.max(0, coll - 1) ; j < Math.min(9, coll + 2) ; j++)
      {
        int
          id = i * 9 + j;
        // Each cash mine is marked before it is shown, so it is never awarded twice.
        if(!mineSelected[id] && mineContents[id] > 0)
        {
          mineSelected[id] = true;
          ShowCashBonus(id);
        }
      }
    }
    // Further selection is blocked once the round has ended.
    canSelectMine = !CheckJackpotDiscovered();
  }

}
