package com.zalravik.BaronsBonanza;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TTexture;
import java.util.HashMap;

public class SlotsGame {
	CSEImage menuBackBuffer;
	CSEImage menuFrontBuffer;

	String MenuClickSound;
	
	CSEImage menuRadial;
	CSEImage menuLogo;
	CSEImage menuPlane;
	CSEImage menucloud1,menucloud2,menucloud3,menucloud4;
	CSEImage menuButtons;
	CSEImage menuLogoRays;
	boolean deleteGameplayLogoRays;
	CSEImage menuPropellor;
	
	CSEReelSet reelSet1, reelSet2, reelSet3, reelSet4;
	
	CSEImage background, betwinbal, gameplayLogo, gameplayLogoRays;
	
	CSEButton playButton, exitButton, optionsButton, highScoresButton, helpButton, paytableButton;
	CSEDialog HighScores, DoubleUpDialog, BlackjackDialog, featureDialog, OptionsScreen, StatsScreen, ExitGameDialog, FeatureTotalDialog;
	CSESlicedDialog CreditsScreen, RulesDialog;
	CSECounter WinningsCounter;
	CSELabel FreeGamesLabel;
	CSEImage jackpotCounterBack;
	CSEDialog RouletteDialog;

	CSETimer GameTimer, CreditsTimer, MainMenuTimer;
	int CurrentPlayerID;
	
	boolean ultraFastMode[] = FULL_FALSE();
	boolean winCounterOn[] = FULL_TRUE();
	
	int reelCount[] = {5, 5, 5, 5, 5, 5, 5, 5, 5, 5}, CategoryCount, CurrentCategory, CurrentName;
	boolean AutoPlay, AutoClick;
	long AutoClickStart;
	int[] NamesCount;
	
	boolean FeatureActive, NewScore, manualHighScores, canShowHighscores = true;
	boolean MultiReelsets;
	float RemainingSpins;
	int TargetSpins = -1, ExtraSpins;
	boolean PlayBell = true, ActivateFeature;
	
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
	float PrevWinnings;
	
	HashMap<CSEReelSet, Boolean> CanStop = new HashMap<>();
	HashMap<CSEReelSet, CSECounter> FeatureWins = new HashMap<>();
	
	float[][] PlayerHighScores;
	
	void InitializeFlyingFeature() {
		PreloadFlyingGraphics();
		
		SESound.StopAllMusic();
		SESound.PlayMusic("music/feature1.ogg");
		SESound.PlaySoundFX("sounds/flyingfeature-begins.ogg");
		GameTimer.Disable();
	
		featureDialog = SECore.CREATE_GAME_WINDOW("featureDialog", new CSEDialog(), true);
		featureDialog.SetBounds(0, 0, 1024, 768);
		featureDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_BottomToTop);
		featureDialog.SetTargetCoordinate(0);
		featureDialog.SetPopupSpeed(35);
		
		CSEImage back = new CSEImage(CSETexture.Get("graphics/dialog-flyingfeature.png"), 0, 0, false);
		back.SetBounds(464, 356, 96, 56);
		back.SetScaling(new TRect(464, 356, 96, 56), new TRect(32, 102, 959, 563), 25);
		back.SetOnTransformationEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				CacheFlyingGraphics();
			}
		});
		
		featureDialog.AdoptChild(back);
		featureDialog.SetModal(true);
		
		featureDialog.FadeBackground();
	}
	
	void GameTimerTick() {
		if (GameTimer != null) {
			if (!FeatureActive) {
				// After 30 seconds without input, the logo rays flash once to draw attention, and
				// the activity timer is reset so this doesn't repeat every tick.
				if (SECore.GetTimeSinceLastActivity() >= 30*1000 && !gameplayLogoRays.IsEnabled()) {
					ActivateGameplayLogoRays();
					SECore.ResetActivityTimer();
				}
			}
			
			// Feature start, jackpot award and high scores are each checked only between spins,
			// and only one of them is handled per tick.
			if (!FeatureActive && !reelSet1.Running()) {
				if (ActivateFeature) {
					GameTimer.Disable();
					
					ActivateFeature = false;
					
					InitializeFlyingFeature();
					return;
				} else
				if (JackpotWeb.JackpotAwarded() >= 0) {
					TriggerMaxiCash();
					return;
				} else
				if (NewScore && !DoubleUpDialog.IsEnabled() && !RouletteDialog.IsEnabled() && !BlackjackDialog.IsEnabled() && FeatureTotalDialog == null) {
					NewScore = false;
					// high score tables are indexed by reel count, starting at 5 reels
					if (Winnings.value > 10000.0f && Winnings.value > PlayerHighScores[reelCount[CurrentPlayerID] - 5][0]) {
						TriggerNewHighscoreDialog();
					}
					
					// Entry 19 is the lowest of the 20 slots, so a win at or above it qualifies
					// for the table; UpdateHighScores then runs a second time on the following
					// line either way.
					if (Winnings.value >= PlayerHighScores[reelCount[CurrentPlayerID] - 5][19])
						UpdateHighScores();
					
					UpdateHighScores();
				}
			}
			
			// During the feature, extra spins are counted up at 0.03 per tick toward TargetSpins;
			// the normal stats, counter and auto-spin work below is skipped until the count is
			// reached.
			if (FeatureActive && RemainingSpins < TargetSpins) {
				RemainingSpins += 0.03f;
				
				if (PlayBell) {
					PlayBell = false;
					SESound.PlaySoundFX("sounds/bell.ogg");
				}
				
				FreeGamesLabel.SetCaption(ExtraSpins+" Extra Games");
				
				// Once the count is reached, TargetSpins goes back to -1, so RemainingSpins <
				// TargetSpins stays false until a new target is set, and the bell is re-armed for
				// the next award.
				if (RemainingSpins >= TargetSpins) {
					TargetSpins = -1;
					ExtraSpins = 0;
					PlayBell = true;
				}
			} else {
				UpdateStats();
				UpdateGameLabels();
				
				PrevWinnings = Winnings.value;
				if (winCounterOn[CurrentPlayerID] && Winnings.value != 0)
					WinningsCounter.SetTargetValue(Winnings.value, 0.3f);
				else
					WinningsCounter.SetCurrentValue(Winnings.value);
				
				AnimateNextPayline();
				
				if (FeatureActive) {
					// In the feature, the next spin starts on its own only when every reel set has
					// stopped, can no longer be stopped, and its win counter has finished
					// counting.
					if (!reelSet1.Spinning() && !CanStop.get(reelSet1)) {
						if (MultiReelsets) {
							CSECounter counter = FeatureWins.get(reelSet1);
							if (counter.GetCurrentValue() != counter.GetTargetValue())
								return;
							
							if (!reelSet2.Spinning() && !CanStop.get(reelSet2)) {
								counter = FeatureWins.get(reelSet2);
								if (counter.GetCurrentValue() != counter.GetTargetValue())
									return;
							} else return;
							
							if (!reelSet3.Spinning() && !CanStop.get(reelSet3)) {
								counter = FeatureWins.get(reelSet3);
								if (counter.GetCurrentValue() != counter.GetTargetValue())
									return;
							} else return;
							
							if (!reelSet4.Spinning() && !CanStop.get(reelSet4)) {
								counter = FeatureWins.get(reelSet4);
								if (counter.GetCurrentValue() != counter.GetTargetValue())
									return;
							} else return;
						} else {
							if (WinningsCounter.GetCurrentValue() != WinningsCounter.GetTargetValue())
								return;
						}
						
						// The first tick that finds everything settled records the time; the spin
						// fires on a later tick more than 500 ms afterward.
						if (AutoClickStart == 0) AutoClickStart = TPlatform.GetInstance().Timer();
						else
						if (TPlatform.GetInstance().Timer() - AutoClickStart > 500) {
							SpinClick();
						}
					}
				} else if (!reelSet1.Running()) {
					if (AutoPlay) {
						if (AutoClick) {
							long delay;
							
							// while the win counter is still running, hold off the next automatic spin
							if (ultraFastMode[CurrentPlayerID])
								delay = 200;
							else
							if (winCounterOn[CurrentPlayerID]) {
								// A delay of 100000 ms keeps auto-play from spinning while the win
								// counter is still counting up.
								if (WinningsCounter.GetTargetValue() != WinningsCounter.GetCurrentValue())
									delay = 100000;
								else
									delay = 500;
							} else
								delay = 500;
								
							// AutoClickStart is set on the first idle tick after the reels stop,
							// so the delay runs from that moment.
							if (TPlatform.GetInstance().Timer() - AutoClickStart > delay) {
								EnableButtons();
								SpinClick();
							}
						} else {
							AutoClick = true;
							AutoClickStart = TPlatform.GetInstance().Timer();
						}
					} else {
						EnableButtons();
					}
				}
			}
		}
	}
	
	void HideCreditsScreen() {
		CurrentCategory = 0;
		CurrentName = 0;
		
		CreditsScreen.PopOut();
		CreditsScreen.FadeBackground(0.5f, 1.0f);
		// Clearing the reference lets SECore.IsChild(CreditsScreen) report false for the attract
		// logic in MainMenuTimerTick.
		CreditsScreen = null;
		
		SECore.DestroyGameWindow(CreditsTimer);
		CreditsTimer = null;
		
		SECore.ResetActivityTimer();
	}
	
	void CloseCreditsClick() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		
		HideCreditsScreen();
	}
	
	void MainMenuTimerTick() {
		UpdateStats();
		// After 10 minutes idle on the menu, the attract cycle shows high scores first, then the
		// credits on the next timeout, unless some other screen is open.
		if (SECore.GetTimeSinceLastActivity() >= 10*60*1000 && !manualHighScores) {
			if (!SECore.IsChild(HighScores) && !SECore.IsChild(CreditsScreen) && !SECore.IsChild(OptionsScreen)&& !SECore.IsChild(RulesDialog) && !SECore.IsChild(StatsScreen)) {
				ShowHighScores();
				SECore.ResetActivityTimer();
				return;
			} else
			if (!SECore.IsChild(CreditsScreen) && !SECore.IsChild(OptionsScreen)&& !SECore.IsChild(RulesDialog) && !SECore.IsChild(StatsScreen)) {
				HideHighScores();
				CreditsClick();
				SECore.ResetActivityTimer();
				return;
			} else {
				// While the credits are open, their activity timer is only reset once the last
				// name of the last category has been reached.
				if (CurrentCategory == CategoryCount - 1 && CurrentName == NamesCount[CurrentCategory]) {
					SECore.ResetActivityTimer();
					return;
				}
			}
		}
		
		// The credits close by themselves when the last category reaches a multiple of 15 names,
		// but only after one second without activity.
		if (CurrentCategory == CategoryCount - 1 && CurrentName > 0 && CurrentName % 15 == 0 && SECore.GetTimeSinceLastActivity() >= 1*1000)
			HideCreditsScreen();
	}
	
	void UpdateGameplayLogoRays() {		
		// Full alpha marks one finished flash, so the rays are disabled the next time they fade
		// back to zero, giving a single pulse.
		if (gameplayLogoRays.GetAlpha() == 1.0f)
			deleteGameplayLogoRays = true;
		
		if (gameplayLogoRays.GetAlpha() == 0.0f && deleteGameplayLogoRays)
			gameplayLogoRays.Disable();
	}
	
	void ActivateGameplayLogoRays() {
		gameplayLogoRays.Enable();
		gameplayLogoRays.SetFlashing(true, 0.01f);
		// Alpha starts just above zero so that the zero check in UpdateGameplayLogoRays doesn't
		// disable the rays before they have shown.
		gameplayLogoRays.SetAlpha(0.01f);
		gameplayLogoRays.SetOnPaint(new SECore.CSEEvent() {
			@Override
			public void Process() {
				UpdateGameplayLogoRays();
			}
		});
		
		deleteGameplayLogoRays = false;
	}
	
	void HideMenuTransition() {
		SECore.DestroyGameWindow(menuBackBuffer);
		menuBackBuffer = null;
		SECore.DestroyGameWindow(menuFrontBuffer);
		menuFrontBuffer = null;
		
		canShowHighscores = true;
		
		ActivateGameplayLogoRays();
	}
	
	void FadeToGameScreen() {
		// The texture flush runs before the screens are captured and the game graphics are loaded.
		TTexture.Flush(0);
		
		// The menu screen is captured before its widgets are destroyed; the built game screen is
		// then captured too, and the front capture scales up from the centre over it.
		menuBackBuffer = new CSEImage(CSETexture.CreateBuffer());
		menuBackBuffer.CaptureScreen();
		
		SECore.DestroyGameWindow(menuRadial);
		menuRadial = null;
		
		SECore.DestroyGameWindow(menuLogo);
		menuLogo = null;
		
		SECore.DestroyGameWindow(menuPlane);
		menuPlane = null;
		
		SECore.DestroyGameWindow(menucloud1);
		menucloud1 = null;
		
		SECore.DestroyGameWindow(menucloud2);
		menucloud2 = null;
		
		SECore.DestroyGameWindow(menucloud3);
		menucloud3 = null;
		
		SECore.DestroyGameWindow(menucloud4);
		menucloud4 = null;
		
		SECore.DestroyGameWindow(menuButtons);
		menuButtons = null;
		
		SECore.DestroyGameWindow(menuLogoRays);
		menuLogoRays = null;
		
		SECore.DestroyGameWindow(menuPropellor);
		menuPropellor = null;
		
		ShowGameScreen();
		
		betwinbal = new CSEImage(CSETexture.Get("graphics/gamebg-betwinbalach.png"), 0, 0, false);
		background.AdoptChild(betwinbal);
		betwinbal.SetBounds(48, 599, 928, 90);
		betwinbal.SendToBack();
		gameplayLogo = new CSEImage(CSETexture.Get("graphics/gamebg-gamelogo.png"), 0, 0, false);
		background.AdoptChild(gameplayLogo);
		gameplayLogo.SetBounds(374, 599, 279, 90);
		
		gameplayLogoRays = new CSEImage(CSETexture.Get("graphics/gamebg-logo-rays.png"), 0, 0, false);
		background.AdoptChild(gameplayLogoRays);
		gameplayLogoRays.SetBounds(329, 597, 356, 171);
		gameplayLogoRays.SetAlpha(0);
		
		// The jackpot counter is raised above the newly adopted background images before the game
		// screen is captured.
		jackpotCounterBack.BringToFront();
		
		menuFrontBuffer = new CSEImage(CSETexture.CreateBuffer());
		menuFrontBuffer.CaptureScreen();
		
		SECore.AdoptChild(menuBackBuffer);
		SECore.AdoptChild(menuFrontBuffer);
		menuBackBuffer.SetBounds(0, 0, 1024, 768);
		menuFrontBuffer.SetScaling(new TRect(460, 345, 102, 77), new TRect(0, 0, 1024, 768), 40);
		menuFrontBuffer.SetOnTransformationEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				// The capture buffers are destroyed only when the zoom finishes, and logo rays
				// start only after that.
				HideMenuTransition();
			}
		});
		
		menuFrontBuffer.FadeIn();
	}
	
	void PlayClick() {
		SESound.PlaySoundFX(MenuClickSound);
		
		// High scores stay blocked from the menu timer during the transition and are allowed again
		// in HideMenuTransition.
		canShowHighscores = false;
		
		SECore.DestroyGameWindow(playButton);
		playButton = null;
		
		SECore.DestroyGameWindow(optionsButton);
		optionsButton = null;
		
		SECore.DestroyGameWindow(highScoresButton);
		highScoresButton = null;
		
		SECore.DestroyGameWindow(helpButton);
		helpButton = null;
		
		SECore.DestroyGameWindow(paytableButton);
		paytableButton = null;
		
		SECore.DestroyGameWindow(exitButton);
		exitButton = null;
		
		// Destroying MainMenuTimer also marks the game as in progress, since ExitClick uses it to
		// decide whether to offer quit to menu.
		SECore.DestroyGameWindow(MainMenuTimer);
		MainMenuTimer = null;
		
		FadeToGameScreen();
	}
	
	void ContinueGame() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		
		ExitGameDialog.FadeOut();
		ExitGameDialog.PopOut();
		ExitGameDialog.FadeBackground(0.5f, 1.0f);
		ExitGameDialog = null;
	}
	
	void QuitToMenu() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		
		ExitGameDialog.FadeOut();
		ExitGameDialog.PopOut();
		// The return to the main menu waits for the dialog's exit transition to finish; the
		// reference is cleared at once, and the dialog deletes itself because it was set to
		// auto-delete.
		ExitGameDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				ReturnToMainMenu();
			}
		});
		ExitGameDialog.SetFadeSpeed(0.02f);
		ExitGameDialog.FadeBackground(0.5f, 1.0f);
		
		ExitGameDialog = null;
	}
	
	void ExitClick() {
		// A second exit click does nothing while the dialog is already open.
		if (!SECore.IsChild(ExitGameDialog)) {
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			
			ExitGameDialog = new CSEDialog(true);
			// The dialog starts just off the left edge, at its own width of 565, and pops in to x
			// = 229.
			ExitGameDialog.SetBounds(-565, 154, 565, 460);
			ExitGameDialog.SetBorder(13, 13);
			ExitGameDialog.SetModal(true);
			ExitGameDialog.SetAutoDelete();
			
			SECore.AdoptChild(ExitGameDialog);
			
			CSEImage dialogBack = new CSEImage(CSETexture.Get("graphics/quitscreen.png"));
			dialogBack.SetBounds(0, 0, 565, 460);
			dialogBack.SetShadow(true);
			
			ExitGameDialog.AdoptChild(dialogBack);
			
			// "quit to menu" is only offered while in game, not from the main menu
			CSEButton quitToMenu = null;
			if (!SECore.IsChild(MainMenuTimer)) {
				quitToMenu = new CSEButton(CSETexture.Get("graphics/quittomenu.png"));
				quitToMenu.GetImageSet().SetPatternHeight(80);
				quitToMenu.SetNormalID(0);
				quitToMenu.SetDisabledID(0);
				quitToMenu.SetMouseoverID(0);
				quitToMenu.SetMousedownID(1);
				quitToMenu.SetBounds(156, 239, 260, 96);
				quitToMenu.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						QuitToMenu();
					}
				});
			}
			
			CSEButton continueGame = new CSEButton(CSETexture.Get("graphics/continuegame.png"));
			continueGame.GetImageSet().SetPatternHeight(80);
			continueGame.SetNormalID(0);
			continueGame.SetDisabledID(0);
			continueGame.SetMouseoverID(0);
			continueGame.SetMousedownID(1);
			continueGame.SetBounds(157, 151, 260, 96);
			continueGame.SetonClick(new SECore.CSEEvent() {
				@Override
				public void Process() {
					ContinueGame();
				}
			});
			
			CSEButton terminateGame = new CSEButton(CSETexture.Get("graphics/quitgame.png"));
			terminateGame.GetImageSet().SetPatternHeight(80);
			terminateGame.SetNormalID(0);
			terminateGame.SetMouseoverID(0);
			terminateGame.SetMousedownID(1);
			terminateGame.SetDisabledID(2);
			terminateGame.SetBounds(157, 329, 260, 96);
			terminateGame.SetonClick(new SECore.CSEEvent() {
				@Override
				public void Process() {
					ExitGame();
				}
			});
			
			if (!SECore.IsChild(MainMenuTimer))
				ExitGameDialog.AdoptChild(quitToMenu);
			ExitGameDialog.AdoptChild(continueGame);
			ExitGameDialog.AdoptChild(terminateGame);
			
			ExitGameDialog.SetPopupSpeed(27);
			ExitGameDialog.SetTargetCoordinate(229);
			ExitGameDialog.FadeIn();
			ExitGameDialog.PopIn();
			ExitGameDialog.FadeBackground();
		}
	}
}
