package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEMoney;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TWindow;
import java.util.Vector;

public class SlotsGame
{
	 private static int[] confettiPatternsX = {75,40,60,50,50,30,40,56,60};
	 private static int[] confettiPatternsY = {120,60,44,37,50,30,40,90,44};
	 
	CSEReelSet				reelSet1 = null;

	CSEDialog 				NewHighScoreDialog = null;
	CSECounter				WinningsCounter = null;
	CSETimer 				GameTimer = null;

	int						CurrentPlayerID = 0;
	int[]					reelCount = {5,5,5,5,5,5,5,5,5,5};

	boolean[]				playMaxiCash = FULL_TRUE();
	CSEFont					VerdanaBig, VerdanaMed;
	float[]					BetAmount = FULL_ZERO();

	boolean					FeatureActive = false;

	float					CreditsSpent = 0.0f;
	SECore.FloatPtr			Winnings = new SECore.FloatPtr(0.0f);
	float[]					PlayerHighScoreBet;
	
	boolean					newHighScore;
	
	Vector<CSEFireworks>	miniFountains;
	Vector<CSECounter>				fountainCounter;	
	Vector<Float>			fountainTarget;
	
	void AddCoins()
	{
		CSEFireworks			fountain;
		CSEEmitter				emitter;
		
		fountain=new CSEFireworks();
		NewHighScoreDialog.AdoptChild(fountain);
		
		// The coins fire from the bottom middle of the 1024x768 screen, in an upward cone between
		// 60 and 120 degrees.
		emitter=fountain.GenerateFountain(new TVec2(512,600),8,0.1f,SECore.DegreesToRadians(60),SECore.DegreesToRadians(120),90,CSETexture.Get("graphics/coin.png"));
		
		emitter.SetParticleImage(CSETexture.Get("graphics/coin.png"),66,59,0.285f);
		emitter.SetMaxParticles(50);
		// The highscore dialog hides itself 8 seconds after the coins start.
		SECore.RegisterGlobalEvent(new SECore.CSEEvent()
				{
				public void Process()
					{
					HideNewHighscore();	
					}
				},8000,false);
	}; // Adds the physical coins - this is the gimmick of the new highscore dialog

	void AddScoreAmmount()
	{
		CSELabel				label;
		CSEDialog				parent;

		// For the new highscore label we only show the final value of the player's winnings,
		// without a count-up animation:
		label = new CSELabel();
		label.SetFont(VerdanaBig,48);
		label.SetCaptionAutoFormat(true);
		label.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignCenter.getValue());
		label.SetBoundsRect(0,0,609,134);
		parent = new CSEDialog();
		parent.SetBounds(365,316,609,134);
		label.SetCaption(Winnings.value);
		NewHighScoreDialog.AdoptChild(parent);
		parent.AdoptChild(label);
		// Start the label almost invisible and fade it in behind the other children:
		parent.SetAlpha(0.01f);
		parent.FadeIn();
		parent.SendToBack();
		parent.SetWindowDepth(TWindow.EDepth.kOneHigher);
	}; // Adds the winnings label to the new highscore dialog.

	void TriggerNewHighscoreDialog()
	{	
		CSEImage		background,plane,text;
		
		SESound.PlaySoundFX("sounds/newhighscore-music.ogg");
		
		GameTimer.Disable(); // Stop the game timer
		// The highscore table is indexed by reel count minus 5, so reel counts from 5 upward map
		// to slot 0 upward.
		PlayerHighScoreBet[reelCount[CurrentPlayerID]-5]=BetAmount[CurrentPlayerID]; // Save high score bet
		newHighScore=true;

		// Any previous highscore dialog is destroyed before a new one is built, so only one is
		// ever live.
		SECore.DestroyGameWindow(NewHighScoreDialog);
		
		NewHighScoreDialog=new CSEDialog(false);
		NewHighScoreDialog.SetBounds(1024,0,1024,768);
		NewHighScoreDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_RightToLeft);
		NewHighScoreDialog.SetTargetCoordinate(0);
		NewHighScoreDialog.FadeBackground();
		NewHighScoreDialog.SetModal(true);
		NewHighScoreDialog.SetPopupSpeed(15);
		
		background = new CSEImage(CSETexture.Get("graphics/highscore-banner.png"),0,71,false);
		background.SetBounds(236,299,778,170);
		background.SetAnimation(true);
		background.SetAnimationSpeed(0.125f);
		background.GetAnimation().SetFrameBlending(true);
		
		plane = new CSEImage(CSETexture.Get("graphics/flying-baron.png"),120,83,false);
		plane.SetBounds(10,275,256,200);
		plane.SetAnimation(true);
		plane.GetAnimation().SetFrameBlending(true);
		plane.Flip_X();

		text = new CSEImage(CSETexture.Get("graphics/newhighscore-text.png"),0,0,false);
		text.SetBounds(449,227,438,72);

		NewHighScoreDialog.AdoptChild(background);
		NewHighScoreDialog.AdoptChild(text);
		NewHighScoreDialog.AdoptChild(plane);
		AddScoreAmmount();
		AddCoins();

		NewHighScoreDialog.PopIn();
	}; // Creates the new highscore dialog.
	
	void AddMiniFountain(CSECounter counter)
	{
		CSEFireworks			minifountain;
		CSEEmitter				emitter;
		float x,y;
		
		minifountain=SECore.CREATE_GAME_WINDOW("minifountain",new CSEFireworks(),true);

		// The fountain is centred on the counter it celebrates.
		x=counter.GetWindowPos().x+counter.GetWindowWidth()/2;
		y=counter.GetWindowPos().y+counter.GetWindowHeight()/2;
		
		emitter=minifountain.GenerateFountain(new TVec2(x,y),5,0.1f,SECore.DegreesToRadians(75),SECore.DegreesToRadians(105),64,CSETexture.Get("graphics/coin.png"));

		emitter.SetParticleImage(CSETexture.Get("graphics/coin.png"),66,59,0.285f);
		emitter.SetMaxParticles(50);
		emitter.SetSingleShot(false);
		
		counter.SetOnTargetReached(new SECore.CSEEvent()
				{
				public void Process()
					{
					StopMiniFountain();
					}
				});
		
		counter.SetOnTargetChanged(new SECore.CSEEvent()
				{
				public void Process()
					{
					StopMiniFountain();
					}
				});
		
		miniFountains.add(minifountain);
		fountainCounter.add(counter);
		fountainTarget.add(counter.GetTargetValue());
	};
	
	void StopMiniFountain()
	{
		CSECounter			counter;
		CSEFireworks		minifountain;
		float				target;
		
		for (int i=0;i<miniFountains.size();i++)
			{			
			minifountain=miniFountains.get(i);
			counter=fountainCounter.get(i);
			target=fountainTarget.get(i);
			
			// Skip counters that are still counting towards their original target
			if (counter.GetTargetValue()!=counter.GetCurrentValue())
				if (target==counter.GetTargetValue())
					continue;

			// Outside the feature, the counter is re-wired so that further target changes refresh
			// the highscore instead of stopping fountains.
			if (!FeatureActive)
				{
				UpdateNewHighscore();
				counter.SetOnTargetReached(null);
				counter.SetOnTargetChanged(new SECore.CSEEvent() { public void Process() { UpdateNewHighscore(); } } );
				}
			
			minifountain.GetEmitter(0).SetSingleShot(true, true);
			miniFountains.remove(i);
			fountainCounter.remove(i);
			fountainTarget.remove(i);
			return;
			}
	};
	
	
	int				oldUnlocked;
	
	void TriggerAchievementDialog()
	{
		// When every achievement is already won, the last one is cleared so that a slot is free to
		// queue.
		if (CSEAchievements.GetAchievementsWon()==CSEAchievements.GetAchievementCount())
			{
			oldUnlocked=59;
			CSEAchievements.SetAchievementState(CSEAchievements.GetAchievementCount()-1,false);
			}
		CSEAchievements.QueueAchievement(CSEAchievements.GetAchievementsWon());
	};
	
	int remaining;
	int winJackpot;
	int itemsAwarded;
	public static void TriggerConfettiEffect(TWindow owner)
	{
		for (int i=1;i<10;i++)
			{
			CSEMoney confetti=new CSEMoney();

			confetti.SetImage(CSETexture.Get("graphics/confetti_"+i+".png"),confettiPatternsX[i-1],confettiPatternsY[i-1]);
			// The confetti is drawn at 800/1024 of its image size; for example, 75x120 becomes
			// 58x93.
			confetti.SetItemSize(confettiPatternsX[i-1]*800/1024,confettiPatternsY[i-1]*800/1024);
			confetti.SetItemsCount(35);
			confetti.SetItemAcceleration(4);
			// Taller confetti pieces get a smaller reset value: a 120-high piece gives 5 and a
			// 30-high piece gives 20.
			confetti.Reset(600/confettiPatternsY[i-1]);
			confetti.SetSingleShot(true);
			confetti.SetFlutter(true,50);
			confetti.SetBoundary(-50,1024+50);
			if (owner!=null)
				owner.AdoptChild(confetti);
			else
				SECore.AdoptChild(confetti);
			}
	};
	
	CSETileDialog			maxiCashDialog;

	CSECounter				jackpot1,jackpot2,jackpot3,jackpot4;
	CSEImage				maxiCashLights;
	
	CSEButton[]				maxiCashButtons;
	boolean[]				reelStopped;
	CSEReelSet				maxiCashReelset;

	int						maxiCashReelID;
	SECore.CSEEvent[]		STOP_MAXICASH;
		
	void StopMaxicashReel(int id)
	{
		int					remaining;
		int					stopped=0;
		float				odds;
		int					itemid;
		
		if (maxiCashDialog==null) return;
		if (reelStopped[id]) return;

		SESound.PlaySoundFX("sounds/maxicash-stopbutton.ogg");
		
		// The reels are counted before this reel is marked, so stopped excludes the current reel.
		for (int i=0;i<6;i++)
			if (reelStopped[i]) stopped++;

		reelStopped[id]=true;
		maxiCashButtons[id].SetActive(false);
		
		// This cancels the whole symbols still left in the spin, then adds a fixed 6-symbol
		// run-out, so every stop lands a predictable distance after the press.
		remaining=(int)(maxiCashReelset.GetRemainingSpin(id)/maxiCashReelset.GetSymbolHeight());
		maxiCashReelset.Spin(id,-remaining);
		maxiCashReelset.Spin(id,2+2+2);

		if (winJackpot>=0)
			{
			// This branch can only be reached with stopped at most 5, because a reel already
			// marked stopped returns early. With stopped at 5 this is the last reel, so remaining
			// is 1.
			if (stopped==5)
				remaining=6-stopped;
			else
				remaining=6-stopped-1;

			// The chance, in percent, that this reel gets the jackpot symbol is the number of
			// jackpot symbols still owed divided by the number of reels left to place them on.
			// When five reels are already stopped, 3 symbols are owed over 1 reel, so it is 300
			// and always hits. Otherwise 2 are owed; with 2 stopped and none awarded the chance is
			// 2*100/3, about 66.
			odds=(100.0f*((stopped==5?3:2)-itemsAwarded))/remaining;

			// A jackpot is to be awarded. Check if this is the reel for it, and randomly assign it
			// to the reel, with probability based on should-be-awarded (from webserver), maybe-already-awarded
			// and reels-left

			if (SECore.RANDOM(100)<odds)
				{
				itemsAwarded++;
				// Rows 8 and 9 are set to the same item, so whichever of the two ends up visible
				// after the run-out shows the chosen symbol.
				maxiCashReelset.SetReelItem(id,8,winJackpot);
				maxiCashReelset.SetReelItem(id,9,winJackpot);
				return;
				}
			else
				{
				// This picks a non-jackpot symbol that varies with the reel index. If the formula
				// lands on the jackpot id, it is stepped one on, so only the odds roll above can
				// place the jackpot symbol.
				itemid=(winJackpot+id+1+id/4)%4;
				if (itemid==winJackpot) itemid=(itemid+1)%4;
				maxiCashReelset.SetReelItem(id,8,itemid);
				maxiCashReelset.SetReelItem(id,9,itemid);
				return;
				}
			}
		else
			{
			maxiCashReelset.SetReelItem(id,8,id%4);
			maxiCashReelset.SetReelItem(id,9,id%4);
			return;
			}
	};
	
	void UpdateJackpot(float amount,CSECounter jackpot,float speed)
	{
		// A zero amount from the webserver leaves the counter untouched.
		if (amount==0) return;
		
		if (jackpot.GetCurrentValue()!=0 && !(jackpot.GetCurrentValue()>amount))
			{
			if (amount!=jackpot.GetCurrentValue())
				{
				// Jackpot counter is not sitting on a plateau and jackpot webserver amount has increased
				// Interpolate webserver amount from last to current value.
				jackpot.SetAdaptive(false);
				// The speed is chosen so that the counter covers the gap in one poll period at 60
				// frames per second. For example, a gap of 30 with a 5000 ms poll gives 30/300 =
				// 0.1 per frame.
				jackpot.SetTargetValue(amount,(amount-jackpot.GetCurrentValue())/(60.0f*JackpotWeb.PollTime()/1000.0f));
				}
			else
				{
				jackpot.SetAdaptive(true); // The jackpot amounts are identical... lock it down
				}
			} // Current value isn't zero and doesn't exceed the jackpot amount
		else
			{
			if (jackpot.GetCurrentValue()==0)
				{
				jackpot.SetAdaptive(false);
				// On first show, the counter starts one poll period of counting below the amount,
				// clamped at 0, and then counts up to it.
				jackpot.SetCurrentValue(Math.max(0,amount-(60*speed)*JackpotWeb.PollTime()/1000));
				jackpot.SetTargetValue(amount,speed);
				}
			else
				{
				// When the counter is ahead of the server amount, it snaps to that amount instead
				// of counting backwards.
				jackpot.SetAdaptive(true);
				jackpot.SetCurrentValue(amount);
				}
			}
	};
	
	void UpdateOutput()
	{
		UpdateJackpot(JackpotWeb.Jackpot1Amount(),jackpot1,ItemSize.j1speed);
		UpdateJackpot(JackpotWeb.Jackpot2Amount(),jackpot2,ItemSize.j2speed);
		UpdateJackpot(JackpotWeb.Jackpot3Amount(),jackpot3,ItemSize.j3speed);
		UpdateJackpot(JackpotWeb.Jackpot4Amount(),jackpot4,ItemSize.j4speed);
	};

	void ShowMaxicashWon()
	{
		CSELabel				wonamount;
		CSEImage				winBack;
		float					buffer;

		SESound.PlaySoundFX("sounds/maxicash-jackpotwon.ogg");

		CSEDialog windialog=new CSEDialog();
		windialog.SetBounds(0,0,1024,768);
		winBack=new CSEImage(CSETexture.Get("graphics/maxicash-won-"+winJackpot+".png"));
		winBack.SetBounds(202,182,620,357);
		maxiCashDialog.AdoptChild(windialog);
		windialog.AdoptChild(winBack);
		wonamount=new CSELabel();
		wonamount.SetFont(VerdanaMed,32);
		wonamount.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
		wonamount.SetCaptionAutoFormat();
		wonamount.SetBounds(495,394,283,52);

		buffer=0;
		
		// The shown amount is the jackpot's target value. It is added to the winnings only when
		// the current player plays Maxi Cash.
		switch (winJackpot)
			{
			case 0: wonamount.SetColor(1,0,1,0.3f); buffer=jackpot1.GetTargetValue();
				if (playMaxiCash[CurrentPlayerID])
					{
					Winnings.value+=jackpot1.GetTargetValue();
					WinningsCounter.SetCurrentValue(Winnings.value);
					}
					break;
			case 1: wonamount.SetColor(1,1,1,1); buffer=jackpot2.GetTargetValue();
				if (playMaxiCash[CurrentPlayerID])
					{
					Winnings.value+=jackpot2.GetTargetValue();
					WinningsCounter.SetCurrentValue(Winnings.value);
					}
					break;
			case 2: wonamount.SetColor(1,0,1,1); buffer=jackpot3.GetTargetValue();
				if (playMaxiCash[CurrentPlayerID])
					{
					Winnings.value+=jackpot3.GetTargetValue();
					WinningsCounter.SetCurrentValue(Winnings.value);
					}
					break;
			case 3: wonamount.SetColor(1,1,0,0);  buffer=jackpot4.GetTargetValue();
				if (playMaxiCash[CurrentPlayerID])
					{
					Winnings.value+=jackpot4.GetTargetValue();
					WinningsCounter.SetCurrentValue(Winnings.value);
					}
					break;
			}

		wonamount.SetCaption(buffer);
		windialog.AdoptChild(wonamount);
		windialog.FadeBackground();
		
		// Clearing the dialog makes later stop presses and auto-stop calls return early.
		maxiCashDialog=null;
	};
	
	void RespinMaxicash()
	{
		boolean stillSpins = false;
		int remaining;

		// Reels that have not been stopped are topped up to 100 symbols every second, so they keep
		// spinning until each one is stopped.
		for (int i=0;i<6;i++)		
			if (!reelStopped[i])
				{
				stillSpins=true;
				remaining=(int)(maxiCashReelset.GetRemainingSpin(i)/maxiCashReelset.GetSymbolHeight());
				maxiCashReelset.Spin(i,100-remaining);
				}
		
		if (stillSpins)
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { RespinMaxicash(); } } ,1000,false);
		else
			{
			maxiCashDialog.SetAutoExpireInterval(8000);
			maxiCashDialog.SetOnTransitionEnd(new SECore.CSEEvent() { public void Process() { ActivateTimer(); } });
			
			// Also here we'll inform the server we're done with the jackpot(s)
			JackpotWeb.JackpotProcessed();

			if (winJackpot>=0)
				{
				// Spent credits are reset only when a jackpot is won.
				CreditsSpent=0;
				SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { ShowMaxicashWon(); } } ,2000,false);
				}
			else
				{
				maxiCashDialog=null; // Nothing to see here, move along
				}
			}
	};
	
	void AutoStopMaxicash()
	{
		if (maxiCashDialog==null) return; // Nothing to do here...

		// Auto-stop waits for 30 seconds without activity, polling once a second. After that it
		// stops each remaining reel 500 ms apart.
		if (SECore.GetTimeSinceLastActivity()<30000) // 30 seconds of inactivity required
			{
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { AutoStopMaxicash(); } } ,1000,false);
			return;
			}

		// Ok, autoplay Maxi Cash!
		for (int i=0;i<6;i++)
			if (!reelStopped[i]) 
				SECore.RegisterGlobalEvent(STOP_MAXICASH[i],(i+1)*500,false); 
	};
	
	void SpinMaxiCash()
	{
		SESound.PlaySoundFX("sounds/maxicash-singlereelstart.ogg");

		maxiCashReelset.Spin(maxiCashReelID,100);
		
		// The reels start one by one, 388 ms apart, and the stop buttons are enabled only after
		// the last reel has started.
		maxiCashReelID+=1;
		
		if (maxiCashReelID<maxiCashReelset.GetReelCount())
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { SpinMaxiCash(); } } ,388,false);
		else
			{
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { AutoStopMaxicash(); } } ,1000,false);
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { RespinMaxicash(); } } ,(int)(SECore.FRAME_DELAY*20*reelSet1.GetSymbolHeight()/reelSet1.GetSpinSpeed()),false);
			for (int i=0;i<6;i++)
				maxiCashButtons[i].SetActive(true);				
			}
	};
	
	void MaxiCashReelLand(int reelID)
	{
		SESound.PlaySoundFX("sounds/maxicash-singlereelstop.ogg");

		int id=maxiCashReelset.GetSymbolID(reelID,1);

		switch(id)
			{
			case 0 : SESound.PlaySoundFX("sounds/maxicash-coin-landed-minor.ogg"); break;
			case 1 : SESound.PlaySoundFX("sounds/maxicash-coin-landed-major.ogg"); break;
			case 2 : SESound.PlaySoundFX("sounds/maxicash-coin-landed-maxi.ogg"); break;
			case 3 : SESound.PlaySoundFX("sounds/maxicash-coin-landed-mega.ogg"); break;
			}
	};
	
	void MaxiCashReelStop(int reelID)
	{
		int stopped = 0;
		for (int i=0;i<6;i++)
			if (maxiCashReelset.GetRemainingSpin(i)==0) stopped++;
		
		SESound.StopAllMusic();
		// The music loop steps up with each stopped reel, and it goes silent once all six have
		// stopped.
		if (stopped<6)
			SESound.PlayMusic("sounds/maxicash-loop"+stopped+".ogg");
	};
	
	void StartMaxiCash()
	{		
		// JackpotAwarded is one-based, so winJackpot ranges over 0 to 3 for the four jackpots.
		winJackpot=JackpotWeb.JackpotAwarded()-1; // Negative when no jackpot has been awarded
		itemsAwarded=0; // This will be incremented everytime we place a jackpotid into the reelset

		maxiCashLights.Enable();
		maxiCashLights.SetAnimation(true);
		maxiCashLights.SetAnimationSpeed(0.05f);
		
		maxiCashReelset.SetSpinSpeed(10);
		maxiCashReelID=0;
		
		for (int i=0;i<6;i++)
			{
			reelStopped[i]=false;
			maxiCashButtons[i].SetonClick(STOP_MAXICASH[i]);
			}
		
		maxiCashReelset.SetOnReelLand(new SECore.CSEReelEvent() { public void Process(int reelID) { MaxiCashReelLand(reelID); } });
		maxiCashReelset.SetOnReelSpinEnd(new SECore.CSEReelEvent() { public void Process(int reelID) { MaxiCashReelStop(reelID); } });

		SESound.PlayMusic("sounds/maxicash-loop1.ogg");
		
		SpinMaxiCash();
	};
	
	void TurnOnMaxiCash()
	{
		SESound.PlaySoundFX("sounds/maxicash-lightson.ogg");
		SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { StartMaxiCash(); } } ,1000,false);
	};
	
	void StopJackpot1()
	{
		jackpot1.SetAdaptive(true);
	};
	
	void StopJackpot2()
	{
		jackpot2.SetAdaptive(true);
	};
	
	void StopJackpot3()
	{
		jackpot3.SetAdaptive(true);
	};
	
	void StopJackpot4()
	{
		jackpot4.SetAdaptive(true);
	};
}
