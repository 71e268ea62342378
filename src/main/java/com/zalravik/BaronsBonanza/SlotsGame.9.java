package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEBlackjack;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEDouble;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEScreenFade;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;

import java.io.DataInputStream;

public class SlotsGame {
	CSEFont MyriadCream;	
	CSEFont VerdanaBig;
	CSEFont VerdanaMed;
	CSEButton leftButtons;
	CSEButton leftButtons50;	
    float oldWins;
	CSEButton rightButtons;
	CSEButton rightButtons50;
	CSEReelSet reelSet1 = null;
	CSEButton spinButton = null;
	CSEScreenFade fadeEffect = null;
	
	CSEDialog RouletteDialog = null;
	CSEDialog DoubleUpDialog = null;
	CSEDialog BlackjackDialog = null;
	
	CSEDouble DoubleUp = null;
	CSERealRoulette Roulette = null;
	CSEBlackjack Blackjack = null;
	
	int CurrentPlayerID = 0;
	boolean[] playGeneralSounds = FULL_TRUE();
	boolean[] playVoiceovers = FULL_TRUE();
	long[] GamesPlayed = FULL_ZERO_LONG();
	long[] FeaturesPlayed = FULL_ZERO_LONG();
	long[] AverageFeatureSpins = FULL_ZERO_LONG();
	long[] LastFeatureSpins = FULL_ZERO_LONG();
	
	float HistoricalWin[] = FULL_ZERO();
	SECore.LongPtr[] DoubleupsWon = FULL_ZERO_LONGPTR();
	SECore.LongPtr[] DoubleupsLost = FULL_ZERO_LONGPTR();		
	
	float LargestWin[] = FULL_ZERO();
	float LargestFeatureWin[] = FULL_ZERO();
	float BetAmount[] = FULL_ZERO();	
	
	boolean FeatureActive = false;

	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
	float PandaJackpot;

    int GAME_PIN;
    
    DataInputStream scoreFile;
	
	CSEButton closeGamble;

	TPoint[] PaylineButtonsArea;
	int[] Paylines;
	CSEImage[] PaylineButtons;
	float buttonsScale;
	TPoint[] PaylineButtonsArea50;
	CSEImage[] PaylineButtons50;
	
	void InitializeDoubleUp() {
		DoubleUpDialog = new CSEDialog();
		DoubleUpDialog.SetBounds(0, -768, 1024, 768);
		DoubleUpDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		DoubleUpDialog.SetPopupSpeed(45);
		DoubleUpDialog.SetBecomeOpaque(true);
		DoubleUpDialog.Disable();
		
		DoubleUp = new CSEDouble();
		DoubleUp.SetBackgroundImage(CSETexture.Get("graphics/gamblebg.jpg"));

		DoubleUp.SetTurnHeartsImage(CSETexture.Get("graphics/turn_hearts.png"), 0, 0);
		DoubleUp.SetTurnDiamondsImage(CSETexture.Get("graphics/turn_diamonds.png"), 0, 0);
		DoubleUp.SetTurnClubsImage(CSETexture.Get("graphics/turn_clubs.png"), 0, 0);
		DoubleUp.SetTurnSpadesImage(CSETexture.Get("graphics/turn_spades.png"), 0, 0);
		
		DoubleUp.SetHistoryImage(CSETexture.Get("graphics/drb.png"), 26, 26);
		DoubleUp.SetNoHistoryImage(CSETexture.Get("graphics/card_small.png"), 0, 0);

		DoubleUp.SetDisplayRect(new TRect(388, 198, 640, 549));
		DoubleUp.SetTurnRect(new TRect(388, 198, 640, 549));
		DoubleUp.SetBlackRect(new TRect(768, 217, 926, 352));	
		DoubleUp.SetRedRect(new TRect(96, 217, 236, 352));
		DoubleUp.SetSpadesRect(new TRect(734, 452, 832, 542));
		DoubleUp.SetClubsRect(new TRect(874, 452, 972, 542));
		DoubleUp.SetDiamondsRect(new TRect(211, 452, 309, 542));
		DoubleUp.SetHeartsRect(new TRect(62, 452, 160, 542));
		DoubleUp.SetExitRect(new TRect(0, 0, 0, 0));
		DoubleUp.SetColorWinPosition(new TPoint(40, 89));
		DoubleUp.SetSuitWinPosition(new TPoint(985, 89));
		DoubleUp.SetHistoryRect(new TRect(275, 674, 326, 736));
		DoubleUp.SetMaxHistory(10);
		DoubleUp.SetHistoryFade(0.04f);
		DoubleUp.SetFont(VerdanaMed, 32.0f);
		
		DoubleUp.SetOnDisableEvent(new SECore.CSEEvent() {
			@Override
			public void Process() {
				DisableDoubleUp();
			}
		});
		
		DoubleUp.SetOnGambleWon(new SECore.CSEEvent() {
			@Override
			public void Process() {
				CheckGamblesWon();
			}
		});
		
		// The counters are passed by reference, so gamble results for the current player update
		// DoubleupsWon and DoubleupsLost directly; the same objects are shared with roulette and
		// blackjack.
		DoubleUp.SetWinTrackingVariables(DoubleupsWon[CurrentPlayerID], DoubleupsLost[CurrentPlayerID]);

		DoubleUp.SetSounds("sounds/gamblescreenwin.ogg", "sounds/gamblescreenloss.ogg", "sounds/gamblescreenclick.ogg", "sounds/chip15.ogg");
		
		try
		{
			// The same open stream is read first by the double-up panel here and then by the
			// roulette panel and the stats block in InitializeRoulette, so this method must run
			// before InitializeRoulette and the read order must match the order the file was
			// written in.
			scoreFile = new DataInputStream(AppView.GetInstance().getContext().openFileInput("bb2z-gamedata.dat"));
			DoubleUp.LoadResultsFromFile(scoreFile);
		} catch(Exception e) {
			// A null stream tells InitializeRoulette to skip loading, so a missing or unreadable
			// file leaves every statistic at its default.
			scoreFile = null;
		}
		
		SECore.AdoptChild(DoubleUpDialog);
		
		DoubleUpDialog.AdoptChild(DoubleUp);

		closeGamble = new CSEButton(CSETexture.Get("graphics/buttons-close.png"));
		INIT_OPTIONS_BUTTON(closeGamble, 72);
		closeGamble.SetonClick(new SECore.CSEEvent() {
			public void Process() {
				DisableDoubleUp();
			}
		});
		closeGamble.SetBounds(820, 662, 161, 86);
		
		DoubleUp.AdoptChild(closeGamble);
		
		DoubleUpDialog.Disable();
	}
	
	void PlayRouletteOddEven() {
		if(Roulette.GetLastNumber() % 2 == 0) {
			SESound.PlaySoundFX("sounds/voice/even.ogg");
		} else {
			SESound.PlaySoundFX("sounds/voice/odd.ogg");
		}
	}
	
	void PlayRouletteColor() {
		// Colour 0 is announced as red and anything else as black.
		if(Roulette.GetLastColor() == 0) {
			SESound.PlaySoundFX("sounds/voice/red.ogg");
		} else {
			SESound.PlaySoundFX("sounds/voice/black.ogg");
		}
		SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
			@Override
			public void Process() {
				PlayRouletteOddEven();
			}
		}, 1000, false);
	}
	
	void PlayRouletteSounds() {
		// Voiceovers are chained one second apart: the number, then the colour, then odd or even.
		if(playVoiceovers[CurrentPlayerID] == true) {
			SESound.PlaySoundFX("sounds/voice/" + Roulette.GetLastNumber() + ".ogg");
			// Zero gets only its number announced, with no colour or parity call.
			if(Roulette.GetLastNumber() > 0) {
				SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
					@Override
					public void Process() {
						PlayRouletteColor();
					}
				}, 1000, false);
			}
		}
	}
	
	void OnRouletteWin() {
		// Compares against the stake held in oldWins; if oldWins is zero the division gives
		// infinity or NaN, so a zero stake with positive winnings still queues the achievement.
		if(Winnings.value / oldWins >= 36.0f) { // win of at least 36 times the previous winnings
			CSEAchievements.QueueAchievement(39); 
		}
	}
	
	void InitializeRoulette() {
		Roulette = new CSERealRoulette(true, 0.5f);
		Roulette.SetBounds(0, 0, 1024, 768);
		Roulette.SetOnSpinEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				PlayRouletteSounds();
			}
		});
		Roulette.SetFont(VerdanaMed);
		Roulette.SetBigFont(VerdanaBig);
		Roulette.SetOnDisableEvent(new SECore.CSEEvent() {
			@Override
			public void Process() {
				DisableRoulette();
			}
		});
		Roulette.SetOnWinEvent(new SECore.CSEEvent() {
			@Override
			public void Process() {
				OnRouletteWin();
			}
		});
		Roulette.SetWinTrackingVariables(DoubleupsWon[CurrentPlayerID], DoubleupsLost[CurrentPlayerID]);
		
		if(scoreFile != null) {
			try
			{
				// Per-player stats are read only when the roulette section loads successfully;
				// each array is read in full before the next, so the file layout is fixed by array
				// lengths and this exact order.
				if(Roulette.LoadResultsFromFile(scoreFile)) {
					for(int i = 0; i < GamesPlayed.length; i++) {
						GamesPlayed[i] = scoreFile.readLong();
					}
					for(int i = 0; i < FeaturesPlayed.length; i++) {
						FeaturesPlayed[i] = scoreFile.readLong();
					}
					for(int i = 0; i < AverageFeatureSpins.length; i++) {
						AverageFeatureSpins[i] = scoreFile.readLong();
					}
					for(int i = 0; i < LastFeatureSpins.length; i++) {
						LastFeatureSpins[i] = scoreFile.readLong();
					}
					for(int i = 0; i < HistoricalWin.length; i++) {
						HistoricalWin[i] = scoreFile.readFloat();
					}
					for(int i = 0; i < DoubleupsWon.length; i++) {
						DoubleupsWon[i].value = scoreFile.readLong();
					}
					for(int i = 0; i < DoubleupsLost.length; i++) {
						DoubleupsLost[i].value = scoreFile.readLong();
					}
					for(int i = 0; i < LargestWin.length; i++) {
						LargestWin[i] = scoreFile.readFloat();
					}
					for(int i = 0; i < LargestFeatureWin.length; i++) {
						LargestFeatureWin[i] = scoreFile.readFloat();
					}
					for(int i = 0; i < BetAmount.length; i++) {
						BetAmount[i] = scoreFile.readFloat();
					}
					PandaJackpot = scoreFile.readFloat();
					GAME_PIN = scoreFile.readInt();
				}
				// The stream is closed here, after the last reader; any read failure above jumps
				// past this and leaves the stream open, and values read before the failure stay in
				// place.
				scoreFile.close();
			} catch(Exception e) { }				
		}
		
		RouletteDialog = new CSEDialog();
		RouletteDialog.SetBecomeOpaque(true);
		RouletteDialog.SetBounds(0, -768, 1024, 768);
		RouletteDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		RouletteDialog.SetPopupSpeed(35);
		SECore.AdoptChild(RouletteDialog);
		RouletteDialog.AdoptChild(Roulette);
		RouletteDialog.Disable();
	}		
	
	void OnBlackjackWin() {
		// Counts as a natural only when the winning hand is exactly two cards totalling 21.
		if(Blackjack.GetPlayerTotal() == 21 && Blackjack.GetPlayerCards() == 2) {
			CSEAchievements.QueueAchievement(57);
		}
	}
	
	void InitializeBlackjack() {		
		Blackjack = new CSEBlackjack(true, 1.0f);
		
		Blackjack.SetBounds(0, 0, 1024, 768);
		Blackjack.SetFont(MyriadCream, MyriadCream, 26.0f);
		
		Blackjack.SetOnDisableEvent(new SECore.CSEEvent() {
			@Override
			public void Process() {
				DisableBlackjack();
			}
		});
		
		Blackjack.SetOnWinEvent(new SECore.CSEEvent() {
			@Override
			public void Process() {
				OnBlackjackWin();
			}
		});
		
		Blackjack.SetWinTrackingVariables(DoubleupsWon[CurrentPlayerID], DoubleupsLost[CurrentPlayerID]);
		// The sound flags are copied once at setup, so later changes for the player do not reach
		// this table unless set again.
		Blackjack.SetPlaySounds(playGeneralSounds[CurrentPlayerID]);
		Blackjack.SetPlayVoiceovers(playVoiceovers[CurrentPlayerID]);
		
		Blackjack.Disable();
		
		BlackjackDialog = new CSEDialog();
		BlackjackDialog.SetBounds(0, -768, 1024, 768);
		BlackjackDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		BlackjackDialog.SetPopupSpeed(45);
		SECore.AdoptChild(BlackjackDialog);
		BlackjackDialog.AdoptChild(Blackjack);
		BlackjackDialog.Disable();
	}
	
	void ActivateFade() {
		fadeEffect = new CSEScreenFade();
		SECore.AdoptChild(fadeEffect);
	}
	
    void CheckLeftPaylineButtons(TPoint mousePos, boolean handled) {
  	  	// Payline previews are ignored while the spin button is inactive or a feature is running,
  	  	// so highlights do not disturb a spin in progress.
  	  	if(spinButton.IsActive() && !FeatureActive) {
  	  		// Indices 0 to 12 are the left column and 13 to 25 the right; Paylines maps each
  	  		// button to the payline it highlights.
  	  		for(int i = 0; i < 13; ++i) {
  	  			// rect is built from position and size, then turned into corner coordinates
  	  			TRect area = new TRect(0, PaylineButtonsArea[i].y * buttonsScale, 47 * buttonsScale, 42 * buttonsScale);
  	  		  	// With x1 at 0, adding x1 to x2 changes nothing; adding y1 to y2 turns the height
  	  		  	// into a bottom edge. For example y 100 and scale 1 give rows 100 to 142.
  	  		  	area.x2 += area.x1; area.y2 += area.y1;
  	  			if(area.Contains(mousePos)) {
  	  			    reelSet1.NoHighlights();
 	                reelSet1.HighlightPayline(Paylines[i]);
 	                break;
  	  			}
  	  		}
  	  	}
    }
   
	void CheckRightPaylineButtons(TPoint mousePos, boolean handled) {
      if(spinButton.IsActive() && !FeatureActive) {
   	  	for(int i = 13; i < 26; ++i) {
	  		// Hit areas use coordinates relative to the button strip, which begins at y 110 on
	  		// screen, while the images below are drawn 110 lower.
	  		TRect area = new TRect(0, PaylineButtonsArea[i].y * buttonsScale, 47 * buttonsScale, 42 * buttonsScale);
	  		area.x2 += area.x1; area.y2 += area.y1;
	  		if(area.Contains(mousePos)) {
  			    reelSet1.NoHighlights();
  	            reelSet1.HighlightPayline(Paylines[i]);
   	            break;
	  		}
 	  	}  
      }  
    }
	    
	void InitializePaylineButtons() {
	    CSETexture buttons = CSETexture.Get("graphics/25paylines.png");
	  	   
	    for (int i = 0; i < 13; ++i) {
	    	PaylineButtons[i] = SECore.CREATE_GAME_WINDOW("PaylineButtons[" + i + "]", new CSEImage(buttons, 0, 0, false), true);
	        PaylineButtons[i].SetBounds(0, PaylineButtonsArea[i].y * buttonsScale + 110, buttonsScale * 47, 42 * buttonsScale);
	        // Source rects are in unscaled texture pixels: the left column uses texture x 0 to 47
	        // and the right column x 47 to 94, each cell 42 high.
	        PaylineButtons[i].SetSubRect(true, 0.0f, PaylineButtonsArea[i].y, 47.0f, PaylineButtonsArea[i].y + 42);
	    }
	
	    for (int i = 13; i < 26; ++i) {
	    	PaylineButtons[i] = SECore.CREATE_GAME_WINDOW("PaylineButtons[" + i + "]", new CSEImage(buttons, 0, 0, false), true);
	        PaylineButtons[i].SetBounds(987, PaylineButtonsArea[i].y * buttonsScale + 110, buttonsScale * 47, 42 * buttonsScale);
	        PaylineButtons[i].SetSubRect(true, 47.0f, PaylineButtonsArea[i].y, 94.0f, PaylineButtonsArea[i].y + 42);
	    }
	    
	    leftButtons = new CSEButton();
	    leftButtons.SetBounds(0.0f, 110.0f, buttonsScale * 47, 550 * buttonsScale);
	    leftButtons.SetonMouseDown(new SECore.CSEMouseEvent() {
	    	public void Process(TPoint Mousepoint, boolean handled) {
	    		CheckLeftPaylineButtons(Mousepoint, handled);
	    	}
	    });
	    
	    rightButtons = new CSEButton();
	    rightButtons.SetBounds(987.0f, 110.0f, buttonsScale * 47, 550 * buttonsScale);
	    rightButtons.SetonMouseDown(new SECore.CSEMouseEvent() {
	    	public void Process(TPoint Mousepoint, boolean handled) {
	    		CheckRightPaylineButtons(Mousepoint, handled);
	    	}
	    });
	    
	    SECore.AdoptChild(leftButtons);
	    SECore.AdoptChild(rightButtons);
	}  
    
    void CheckLeftPaylineButtons50(TPoint mousePos, boolean handled) {
  	  	if(spinButton.IsActive() && !FeatureActive) {
  	  		for(int i = 0; i < 25; ++i) {
  	  			TRect area = new TRect(0, PaylineButtonsArea50[i].y * buttonsScale, 44 * buttonsScale, 23 * buttonsScale);
  	  		  	area.x2 += area.x1; area.y2 += area.y1;
  	  			if(area.Contains(mousePos)) {
  	  			    reelSet1.NoHighlights();
 	                // In the 50-line layout the button index is the payline number, with no lookup
 	                // table.
 	                reelSet1.HighlightPayline(i);
 	                break;
  	  			}
  	  		}
  	  	}
    }
    
    void CheckRightPaylineButtons50(TPoint mousePos, boolean handled) {
      if(spinButton.IsActive() && !FeatureActive) {
  	  	for(int i = 25; i < 50; ++i) {
  	  		// The right-side hit area starts 5 pixels in, unlike the left side, which starts at 0.
  	  		TRect area = new TRect(5, PaylineButtonsArea50[i].y * buttonsScale, 44 * buttonsScale, 23 * buttonsScale);
  	  		area.x2 += area.x1; area.y2 += area.y1;
  	  		if(area.Contains(mousePos)) {
 			    reelSet1.NoHighlights();
  	            reelSet1.HighlightPayline(i);
  	            break;
  	  		}
  	  	}    
      }    
    }  
	
	void InitializePaylineButtons50() {
	    CSETexture buttons = CSETexture.Get("graphics/50paylines.png");
	    
	    for (int i = 0; i < 25; ++i) {
	    	PaylineButtons50[i] = SECore.CREATE_GAME_WINDOW("PaylineButtons50[" + i + "]", new CSEImage(buttons), true);
	        PaylineButtons50[i].SetBounds(PaylineButtonsArea50[i].x - 2, PaylineButtonsArea50[i].y * buttonsScale + 110, buttonsScale * 49, buttonsScale * 23);
	        // Cells in the 50-line texture are 49 by 23; left uses x 0 to 49 and right x 49 to 98.
	        PaylineButtons50[i].SetSubRect(true, 0.0f, PaylineButtonsArea50[i].y, 49.0f, PaylineButtonsArea50[i].y + 23);
	    }
	
	    for (int i = 25; i < 50; ++i) {
	    	PaylineButtons50[i] = SECore.CREATE_GAME_WINDOW("PaylineButtons50[" + i + "]", new CSEImage(buttons), true);
	        PaylineButtons50[i].SetBounds(PaylineButtonsArea50[i].x + 4, PaylineButtonsArea50[i].y * buttonsScale + 110, buttonsScale * 49, buttonsScale * 23);
	        PaylineButtons50[i].SetSubRect(true, 49.0f, PaylineButtonsArea50[i].y, 98.0f, PaylineButtonsArea50[i].y + 23);
	    }
	    
	    leftButtons50 = new CSEButton();
	    leftButtons50.SetBounds(2.0f, 110.0f, buttonsScale * 44, 556 * buttonsScale);
	    leftButtons50.SetonMouseDown(new SECore.CSEMouseEvent() {
	    	public void Process(TPoint Mousepoint, boolean handled) {
	    		CheckLeftPaylineButtons50(Mousepoint, handled);
	    	}
	    });
	    
	    rightButtons50 = new CSEButton();
	    rightButtons50.SetBounds(980.0f, 110.0f, buttonsScale * 44, 556 * buttonsScale);
	    rightButtons50.SetonMouseDown(new SECore.CSEMouseEvent() {
	    	public void Process(TPoint Mousepoint, boolean handled) {
	    		CheckRightPaylineButtons50(Mousepoint, handled);
	    	}
	    });
	    
	    SECore.AdoptChild(leftButtons50);
	    SECore.AdoptChild(rightButtons50);
	}  

	void Enable25Paylines() {
		// Switching layouts is done only while the reels are enabled; otherwise the call does
		// nothing and the previous layout stays.
		if(reelSet1.IsEnabled()) {
			for(int i = 0; i < 26; i++) {
				PaylineButtons[i].Enable();
			}
			leftButtons.Enable();
			rightButtons.Enable();
			for(int i = 0; i < 50; i++) {
				PaylineButtons50[i].Disable();
			}
			leftButtons50.Disable();
			rightButtons50.Disable();	
			// Paylines are cleared before the updater is swapped so lines from the other layout do
			// not stay drawn.
			reelSet1.ClearPaylines();
			reelSet1.SetPaylineUpdater(new SECore.CSEEvent() {
				@Override
				public void Process() {
					PaylineUpdater1();
				}
			});
		}
	}
	
	void Enable50Paylines() {
		if(reelSet1.IsEnabled()) {
			for(int i = 0; i < 26; i++) {
				PaylineButtons[i].Disable();
			}
			leftButtons.Disable();
			rightButtons.Disable();
			for(int i = 0; i < 50; i++) {
				PaylineButtons50[i].Enable();
			}
			leftButtons50.Enable();
			rightButtons50.Enable();
			reelSet1.ClearPaylines();
			reelSet1.SetPaylineUpdater(new SECore.CSEEvent() {
				@Override
				public void Process() {
					PaylineUpdater50_1();
				}
			});
		}
	}
	
	void UpdateJackpotCounter(float JackpotAmount, CSECounter jCounter, float jspeed) {
		// A zero amount is treated as no data yet, and the counter is left unchanged.
		if(JackpotAmount != 0) {
 			// A counter at zero or above the new amount cannot count up, so it is reset instead of
 			// animated downward.
 			if(jCounter.GetCurrentValue() == 0 || jCounter.GetCurrentValue() > JackpotAmount) {
				if(jCounter.GetCurrentValue() == 0) {
					// start one poll interval below the target and count up to it
					jCounter.SetAdaptive(false);
					// Counts in frames, taking 60 per second: with speed 2 and a 5000 ms poll it
					// starts 600 below the amount, clamped so it never goes below zero.
					jCounter.SetCurrentValue(Math.max(0, JackpotAmount - 60.0f * jspeed * JackpotWeb.PollTime() / 1000.0f));
					jCounter.SetTargetValue(JackpotAmount, jspeed);
				} else {
					jCounter.SetAdaptive(true);
					// When the jackpot has dropped the counter jumps straight to the new value and
					// goes adaptive.
					jCounter.SetCurrentValue(JackpotAmount);
				}
			} else {
				if(JackpotAmount != jCounter.GetCurrentValue()) {
					// speed chosen so the counter reaches the new amount within one poll interval
					jCounter.SetAdaptive(false);
 					// For example a rise of 300 with a 5000 ms poll gives 300 / 300 = 1 per frame,
 					// so the counter arrives as the next poll comes in.
 					jCounter.SetTargetValue(JackpotAmount, (JackpotAmount - jCounter.GetCurrentValue()) / (60.0f * JackpotWeb.PollTime() / 1000.0f));
				} else {
					jCounter.SetAdaptive(true);
				}
			} 			
		}
	}
}
