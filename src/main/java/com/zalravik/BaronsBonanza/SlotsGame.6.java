package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSESlider;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;

public class SlotsGame {


	int helpPageID;
	CSEReelSet reelSet1=null;

	CSEImage ButtonsImage=null;
	CSEButton spinButton=null, betUpButton=null, betDownButton=null;
	CSEButton gambleButton=null, rouletteButton=null, autoplayButton=null;
	CSEButton menuButton=null, paysButton=null, blackjackButton=null, optsButton=null;
	CSEButton helpCornerButton=null;

	CSESlicedDialog RulesDialog=null;
	CSEDialog OptionsScreen=null;

	CSELabel BetLabel=null, ScoreLabel=null, AchievementsLabel=null;
	CSECounter WinningsCounter=null;
	CSEImage FreeGamesBack=null, jackpotCounterBack=null;
	CSETimer GameTimer=null, MainMenuTimer=null;
	CSEButton CountWins=null;


	//Options menu sliders/checkboxes
	CSESlider MusicVolume;
	CSECheckBox Play25Paylines, Play50Paylines, PlayMaxicash, PlayRelaxedMode,
			WinCounterOn, Play5Reel, Play6Reel, Play6x4;

	//Spins control data and statistics
	/* Here we have arrays of variables associated with each player */
	int CurrentPlayerID=0;
	/**
	 * One entry per player slot, indexed by CurrentPlayerID; ten slots, all starting with a bank
	 * balance of -1000.
	 */
	float []BankBalance=new float[]{-1000,-1000,-1000,-1000,-1000,-1000,-1000,-1000,-1000,-1000};
	boolean []winCounterOn=FULL_TRUE();
	int [] reelCount=new int[]{5,5,5,5,5,5,5,5,5,5};
	int [] musicVolume=new int []{55,55,55,55,55,55,55,55,55,55};
	int [] ActivePaylines=new int[]{25,25,25,25,25,25,25,25,25,25};
	boolean []playMaxiCash=FULL_TRUE(), playMaxiCashOnline=FULL_FALSE(), playRelaxedMode=FULL_FALSE();
	float []SessionSpendings=FULL_ZERO(), SessionWins=FULL_ZERO();
	long []FeaturesPlayed=FULL_ZERO_LONG(), AverageFeatureSpins=FULL_ZERO_LONG(), LastFeatureSpins=FULL_ZERO_LONG();
	SECore.LongPtr []DoubleupsWon=FULL_ZERO_LONGPTR(), DoubleupsLost=FULL_ZERO_LONGPTR();
	float []LargestWin=FULL_ZERO(), LargestFeatureWin=FULL_ZERO();
	boolean FeatureActive=false;
	float [][]PlayerHighScores;
	float []PlayerHighScoreBet;

	//Support data
	CSEImage rulesBackground;
	CSEDialog rulesTransition;
	CSEButton closeHelp, prevHelpPage, nextHelpPage;
	boolean enableButtons;

	





	void LoadGameScreen()
	{
		//Load buttons

		helpCornerButton=new CSEButton();
		InitializeGameButton(helpCornerButton,"graphics/button-help.png",48);
		helpCornerButton.SetBounds(-6,616,54,58);
		helpCornerButton.SetonClick(new SECore.CSEEvent(){
			@Override
			public void Process() {
				HelpClick();
			}
		});


		ButtonsImage=new CSEImage(CSETexture.Get("graphics/buttons-back.png"),0,0);
		ButtonsImage.SetBounds(0, 768-74, 1024, 74);

		betUpButton= (CSEButton) SECore.CREATE_ORPHAN_GAME_WINDOW("betUpButton",new CSEButton());
		betUpButton.SetonClick(new SECore.CSEEvent(){
			@Override
			public void Process() {
				BetUpClick();
			}
		});
		InitializeGameButton(betUpButton,"graphics/buttons-betup.png", 72);

		betDownButton= (CSEButton) SECore.CREATE_ORPHAN_GAME_WINDOW("betDownButton",new CSEButton());
		betDownButton.SetonClick(new SECore.CSEEvent(){
			@Override
			public void Process() {
				BetDownClick();
			}
		});
		InitializeGameButton(betDownButton,"graphics/buttons-betdown.png", 72);

		// Bet limits are checked once both bet buttons exist, so their state can follow the
		// current bet.
		BetChangeCheck();

		CountWins=(CSEButton) SECore.CREATE_ORPHAN_GAME_WINDOW("CountWins",new CSEButton());
		CountWins.SetonClick(new SECore.CSEEvent() {
			public void Process() {
				InstaCountWins();
			}
		});


		gambleButton= (CSEButton) SECore.CREATE_ORPHAN_GAME_WINDOW("gambleButton",new CSEButton());
		gambleButton.SetonClick(new SECore.CSEEvent(){
			@Override
			public void Process() {
				GambleClick();
			}
		});
		InitializeGameButton(gambleButton,"graphics/buttons-gamble.png", 72);
		gambleButton.SetActive(false);

		blackjackButton=new CSEButton();
		blackjackButton.SetonClick(new SECore.CSEEvent(){
			@Override
			public void Process() {
				BlackJackClick();
			}
		});
		InitializeGameButton(blackjackButton,"graphics/buttons-blackjack.png", 72);
		blackjackButton.SetActive(false);

		rouletteButton= (CSEButton) SECore.CREATE_ORPHAN_GAME_WINDOW("rouletteButton",new CSEButton());
		rouletteButton.SetonClick(new SECore.CSEEvent(){
			@Override
			public void Process() {
				RouletteClick();
			}
		});
		InitializeGameButton(rouletteButton,"graphics/buttons-roulette.png", 72);
		rouletteButton.SetActive(false);

		autoplayButton= (CSEButton) SECore.CREATE_ORPHAN_GAME_WINDOW("autoplayButton",new CSEButton());
		autoplayButton.SetonClick(new SECore.CSEEvent(){
			@Override
			public void Process() {
				AutoplayClick();
			}
		});
		InitializeGameButton(autoplayButton,"graphics/buttons-autoplay.png", 72);

		spinButton= (CSEButton) SECore.CREATE_ORPHAN_GAME_WINDOW("spinButton",new CSEButton());
		spinButton.SetonClick(new SECore.CSEEvent(){
			@Override
			public void Process() {
				SpinClick();
			}
		});
		InitializeGameButton(spinButton,"graphics/buttons-spin.png", 72);

		menuButton= (CSEButton) SECore.CREATE_ORPHAN_GAME_WINDOW("quitButton",new CSEButton());
		menuButton.SetonClick(new SECore.CSEEvent(){
			@Override
			public void Process() {
				ExitClick();
			}
		});
		InitializeGameButton(menuButton,"graphics/buttons-menu.png",58);

		paysButton=new CSEButton();
		paysButton.SetonClick(new SECore.CSEEvent(){
			@Override
			public void Process() {
				PaysClick();
			}
		});
		InitializeGameButton(paysButton,"graphics/buttons-pays.png",58);

		optsButton=new CSEButton();
		optsButton.SetonClick(new SECore.CSEEvent(){
			@Override
			public void Process() {
				OptionsClick();
			}
		});
		InitializeGameButton(optsButton,"graphics/buttons-opts.png",58);



	    /* immediately set proper instance positions */
		gambleButton.SetBounds(99,768-80,161,86);
		blackjackButton.SetBounds(245,768-80,161,86);
		rouletteButton.SetBounds(391,768-80,161,86);
		autoplayButton.SetBounds(537,768-80,161,86);

		betUpButton.SetBounds(781,768-80,97,86);
		betDownButton.SetBounds(690,768-80,97,86);
		spinButton.SetBounds(867,768-80,161,86);

		menuButton.SetBounds(-4,695,40,70);
		paysButton.SetBounds(34,695,40,70);
		optsButton.SetBounds(68,695,40,70);

		// An invisible button over the win area; clicking it jumps the winnings counter straight
		// to its target.
		CountWins.SetBoundsRect(ItemSize.WinRect.x1, ItemSize.WinRect.y1,
				ItemSize.WinRect.x2, ItemSize.WinRect.y2);

	}

	void HideGameRules()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		RulesDialog.PopOut();
	}

	void UpdateHelpPage()
	{
		// Once the first page has slid in, the whole dialog is drawn opaque.
		RulesDialog.SetOpaque(true); //after first transition we mark whole dialog opaque

		// The buttons were disabled while the page slid in; turn them back on now it has arrived.
		prevHelpPage.Enable();
		nextHelpPage.Enable();
		closeHelp.Enable();

		rulesBackground.SetGraphic(
				CSETexture.Get("graphics/howtoplay-page"+helpPageID+".jpg"));

		// Pages run from 1 to 5; prev and next are offered only when a further page exists in that
		// direction.
		prevHelpPage.SetActive(helpPageID>1);
		nextHelpPage.SetActive(helpPageID<5);

		// The sliding copy is no longer needed once the new page has been set as the background.
		SECore.DestroyGameWindow(rulesTransition);
		rulesTransition=null;
	}

	void ShowNextHelpPage()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		// The new page image slides in from the right over the old one; UpdateHelpPage is called
		// when it stops.
		helpPageID++;
		// Both arrows stay inactive during the slide so a second click cannot start another
		// transition.
		prevHelpPage.SetActive(false);
		nextHelpPage.SetActive(false);

		rulesTransition=new CSEDialog();
		rulesTransition.SetMovingDirection(CSEDialog.DialogDirection.Dialog_RightToLeft);
		rulesTransition.SetBounds(1024,0,1024,768);
		rulesTransition.SetTargetCoordinate(0);
		rulesTransition.SetPopupSpeed(38);
		RulesDialog.AdoptChild(rulesTransition);
		CSEImage back=new CSEImage(
				CSETexture.Get("graphics/howtoplay-page"+helpPageID+".jpg"),0,0,false);
		back.SetBounds(0,0,1024,768);
		rulesTransition.AdoptChild(back);

		rulesTransition.SetOnTransitionEnd(new SECore.CSEEvent(){
			@Override
			public void Process() {
				UpdateHelpPage();
			}
		});

		rulesTransition.PopIn();
	}

	void ShowPrevHelpPage()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		// Mirror of ShowNextHelpPage: the page enters from the left edge.
		helpPageID--;
		prevHelpPage.SetActive(false);
		nextHelpPage.SetActive(false);

		rulesTransition=new CSEDialog();
		rulesTransition.SetMovingDirection(CSEDialog.DialogDirection.Dialog_LeftToRight);
		rulesTransition.SetBounds(-1024,0,1024,768);
		rulesTransition.SetTargetCoordinate(0);
		rulesTransition.SetPopupSpeed(38);
		RulesDialog.AdoptChild(rulesTransition);
		CSEImage back=new CSEImage(
				CSETexture.Get("graphics/howtoplay-page"+helpPageID+".jpg"),0,0,false);
		back.SetBounds(0,0,1024,768);
		rulesTransition.AdoptChild(back);

		rulesTransition.SetOnTransitionEnd(new SECore.CSEEvent(){
			@Override
			public void Process() {
				UpdateHelpPage();
			}
		});

		rulesTransition.PopIn();
	}

	void HelpClick()
	{
		// The rules dialog is built only if it is not already on screen, so repeated clicks do not
		// stack copies.
		if(!SECore.IsChild(RulesDialog)){
			// Starts at 0 so the ShowNextHelpPage call at the end moves to page 1 with its
			// slide-in.
			helpPageID=0;
			RulesDialog=(CSESlicedDialog) SECore.CREATE_GAME_WINDOW("RulesDialog",new CSESlicedDialog(),true);
			RulesDialog.SetBecomeOpaque(true);

			rulesBackground=new CSEImage();
			rulesBackground.SetBounds(0,0,1024,768);

			RulesDialog.SetSliceDirection(CSESlicedDialog.SliceDirection.Slice_TopToBottomFromLeft);

			RulesDialog.SetBounds(0, 0, 1024, 768);
			RulesDialog.AdoptChild(rulesBackground);


			closeHelp=new CSEButton(
					CSETexture.Get("graphics/buttons-close.png"));
			INIT_OPTIONS_BUTTON(closeHelp,72);
			closeHelp.SetBounds(410,690,161,86);

			closeHelp.SetonClick(new SECore.CSEEvent() {
				public void Process() {
					HideGameRules();
				}
			});

			RulesDialog.AdoptChild(closeHelp);


			prevHelpPage=new CSEButton(
					CSETexture.Get("graphics/button-previouspage.png"));
			prevHelpPage.GetImageSet().SetPatternHeight(72);
			prevHelpPage.SetDisabledID(2);
			prevHelpPage.SetNormalID(0); prevHelpPage.SetMouseoverID(0); prevHelpPage.SetMousedownID(1);
			prevHelpPage.SetBounds(16,690,198,86);

			prevHelpPage.SetonClick(new SECore.CSEEvent() {
				public void Process() {
					ShowPrevHelpPage();
				}
			});

			RulesDialog.AdoptChild(prevHelpPage);

			nextHelpPage=new CSEButton(
					CSETexture.Get("graphics/button-nextpage.png"));
			nextHelpPage.GetImageSet().SetPatternHeight(72);
			nextHelpPage.SetDisabledID(2);
			nextHelpPage.SetNormalID(0);nextHelpPage.SetMouseoverID(0); nextHelpPage.SetMousedownID(1);
			nextHelpPage.SetBounds(205,690,198,86);

			nextHelpPage.SetonClick(new SECore.CSEEvent(){
				public void Process() {
					ShowNextHelpPage();
				}
			});

			RulesDialog.AdoptChild(nextHelpPage);

			prevHelpPage.SetActive(false);
			// All controls stay disabled until the first page transition ends and UpdateHelpPage
			// enables them.
			prevHelpPage.Disable(); nextHelpPage.Disable(); closeHelp.Disable();

			ShowNextHelpPage();
		}
	}

	void InitializeGameMenu()
	{
		// The button strip is added first so the buttons are drawn over it.
		SECore.AdoptChild(ButtonsImage);
		SECore.AdoptChild(betUpButton);
		SECore.AdoptChild(betDownButton);
		SECore.AdoptChild(gambleButton);
		SECore.AdoptChild(blackjackButton);
		SECore.AdoptChild(rouletteButton);
		SECore.AdoptChild(autoplayButton);
		SECore.AdoptChild(spinButton);
		SECore.AdoptChild(menuButton);
		SECore.AdoptChild(paysButton);
		SECore.AdoptChild(optsButton);

		SECore.AdoptChild(AchievementsLabel);

		SECore.AdoptChild(BetLabel);
		SECore.AdoptChild(WinningsCounter);
		SECore.AdoptChild(ScoreLabel);
		SECore.AdoptChild(helpCornerButton);

		// A fresh game timer is created each time the game menu is set up; its ticks drive
		// GameTimerTick.
		GameTimer=new CSETimer();
		GameTimer.SetOnTickEvent(new SECore.CSEEvent(){
			@Override
			public void Process(){
				GameTimerTick();
			};
		});
		SECore.AdoptChild(GameTimer);
	}


	void HideOptionsScreen()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		// Options are saved before the screen slides out; the screen then deletes itself and the
		// reference is dropped.
		SaveGameData(false,true);
		OptionsScreen.PopOut();

		OptionsScreen.FadeBackground(0.85f, 1);
		OptionsScreen.SetAutoDelete(true);
		OptionsScreen.SetModal(true);
		OptionsScreen=null;
	}

	void PlayRelaxedModeClick()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		playRelaxedMode[CurrentPlayerID]=PlayRelaxedMode.GetChecked();
	}

	void WinCounterOnClick()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		winCounterOn[CurrentPlayerID]=WinCounterOn.GetChecked();
	}

	void Play5ReelClick()
	{
		if(reelSet1.IsEnabled()){if(reelSet1.Running())return;}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		if(Play5Reel.GetChecked()){
			Set5Reels();
			reelCount[CurrentPlayerID]=5;
			Play6Reel.SetChecked(false); Play6x4.SetChecked(false);
		}else{
			// Unchecking the only checked layout falls back to another one, so one layout box is
			// always checked.
			Play6Reel.SetChecked(true); Play6x4.SetChecked(false);
			Play6ReelClick();
		}
	}

	void Play6ReelClick()
	{
		if(reelSet1.IsEnabled()){if(reelSet1.Running())return;}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		if(Play6Reel.GetChecked()){
			Set6Reels();
			reelCount[CurrentPlayerID]=6;
			Play5Reel.SetChecked(false); Play6x4.SetChecked(false);
		}else{
			// Falling back to 5 reels calls Play5ReelClick with Play5Reel now checked, which ends
			// in its first branch, so the two handlers do not loop.
			Play5Reel.SetChecked(true); Play6x4.SetChecked(false);
			Play5ReelClick();
		}
	}

	void Play6x4Click()
	{
		// The 6x4 layout stays locked until 30 achievements are won; the click does nothing before
		// that.
		if(CSEAchievements.GetAchievementsWon()<30){return;}
		// Layout changes are refused while the reels spin, but only when the reel set is enabled.
		if(reelSet1.IsEnabled()){if(reelSet1.Running())return;}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		if(Play6x4.GetChecked()){
			Set6x4();
			// A reelCount of 7 marks the 6x4 layout; 5 and 6 are plain reel counts.
			reelCount[CurrentPlayerID]=7;
			Play5Reel.SetChecked(false); Play6Reel.SetChecked(false);
		}else{
			// Unchecking 6x4 falls back to the 5 reel layout.
			Play5Reel.SetChecked(true); Play6Reel.SetChecked(false);
			Play5ReelClick();
		}
	}

	void UpdateActivePaylines()
	{
		// Any state other than 25 checked counts as 50 paylines.
		if(Play25Paylines.GetChecked()){
			ActivePaylines[CurrentPlayerID]=25;
			Enable25Paylines();
		}else{
			ActivePaylines[CurrentPlayerID]=50;
			Enable50Paylines();
		}
	}

	void Play25PaylinesClick()
	{
		// Payline choice is locked below 30 achievements, as with the 6x4 layout.
		if(CSEAchievements.GetAchievementsWon()<30){return;}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		// The two payline boxes act as a pair: the other box always takes the opposite state.
		Play50Paylines.SetChecked(!Play25Paylines.GetChecked());
		UpdateActivePaylines();
	}

	void Play50PaylinesClick()
	{
		if(CSEAchievements.GetAchievementsWon()<30){return;}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		Play25Paylines.SetChecked(!Play50Paylines.GetChecked());
		UpdateActivePaylines();
	}

	void PlayMaxicashClick()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		playMaxiCash[CurrentPlayerID]=PlayMaxicash.GetChecked();
		// Plain Maxicash and the online variant are kept mutually exclusive for each player.
		if(playMaxiCash[CurrentPlayerID]){playMaxiCashOnline[CurrentPlayerID]=false;}

		if(reelSet1.IsEnabled()){
			// The jackpot counter backdrop shows only when either Maxicash mode is on and no
			// feature is running; the free games backdrop is hidden in both cases.
			if((playMaxiCash[CurrentPlayerID]||playMaxiCashOnline[CurrentPlayerID])&&!FeatureActive){
				FreeGamesBack.Disable();
				jackpotCounterBack.Enable();
			}else{
				FreeGamesBack.Disable();
				jackpotCounterBack.Disable();
			}
		}

	}

	void InstaCountWins()
	{
		WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
	}

	void ResetStatsClick()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		SessionSpendings[CurrentPlayerID]=0; SessionWins[CurrentPlayerID]=0;
		FeaturesPlayed[CurrentPlayerID]=0;
		LastFeatureSpins[CurrentPlayerID]=0;

		// High score tables are cleared for rows 0 to 2 and 20 entries each, whatever player is
		// current.
		for(int b=0;b<20;b++) { PlayerHighScores[0][b]=PlayerHighScores[1][b]=PlayerHighScores[2][b]=0; }

		DoubleupsWon[CurrentPlayerID].value=0; DoubleupsLost[CurrentPlayerID].value=0;
		LargestWin[CurrentPlayerID]=0;
		LargestFeatureWin[CurrentPlayerID]=0;
		AverageFeatureSpins[CurrentPlayerID] = 0;
		PlayerHighScoreBet[0]=PlayerHighScoreBet[1]=PlayerHighScoreBet[2]=0;
		// Resetting stats shows a score caption of 500.0 without touching the Score value.
		if(!SECore.IsChild(MainMenuTimer)) ScoreLabel.SetCaption("500.0");
	}

	void ResetBankClick()
	{
		// Return the current score to the bank before the reset, then take the new 2000 back out,
		// so bank plus score changes by 2000 minus the old score. Example: score 300, bank -1000
		// gives bank -700, then -2700 with score 2000.
		BankBalance[CurrentPlayerID]+=Score[CurrentPlayerID].value;
		Score[CurrentPlayerID].value=2000;
		BankBalance[CurrentPlayerID]-=Score[CurrentPlayerID].value;
		// While MainMenuTimer is attached the game screen is not shown, so the score label is left
		// alone.
		if(!SECore.IsChild(MainMenuTimer)) ScoreLabel.SetCaption(Score[CurrentPlayerID].value);
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		SESound.PlaySoundFX("sounds/borrowcash.ogg");
	}

	void ActivateScoreButton()
	{
		// Score games unlock only when the reels are enabled and enableButtons is set.
		if(!reelSet1.IsEnabled() || !enableButtons)return;

		rouletteButton.SetActive();
		gambleButton.SetActive();
		blackjackButton.SetActive();
	}

	void MusicVolumeOnClick()
	{
		musicVolume[CurrentPlayerID]=MusicVolume.GetPosition();
		SESound.SetMusicVolume(musicVolume[CurrentPlayerID]);

		// Volumes below 5 switch music off instead of playing it very quietly.
		if(musicVolume[CurrentPlayerID]<5){
			SESound.EnableMusic(false);
		}else{
			SESound.EnableMusic(true);
			// Restart the track that fits the current screen: menu music while MainMenuTimer is
			// attached, feature music while a feature runs.
			if(SECore.IsChild(MainMenuTimer)) SESound.PlayMusic("music/menumusic.ogg");
			if(FeatureActive) SESound.PlayMusic("music/feature1.ogg");
		}
	}
}
