package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.CSEWindow;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame {
	boolean MultiReelsets;

	// Fonts
	CSEFont MaxicashFont;

	CSEImage ScrollBack;
	CSEButton[] maxiCashButtons;
	CSEFont MyriadCream, VerdanaBig;
	CSEReelSet reelSet1 = null, reelSet2 = null, reelSet3 = null, reelSet4 = null;
	CSECounter WinningsCounter = null;
	CSELabel FreeGamesLabel = null;
	CSELabel BetLabel = null;
	CSELabel AchievementsLabel = null;
	CSELabel MultiplierLabel = null;
	CSELabel featurePlanesLabel;
	CSECounter JackpotLabel = null;
	CSECounter AccumulatorBonus = null;
	CSECounter BaronsBonus = null;
	CSECounter featureTotalWins;
	CSECounter featureFreeWins;
	CSECounter featureBaronWins;
	CSECounter featureAccumWins;
	float baronsBonusTotal = 0.0f;
	int totalFeaturePlanes = 0;
	int shotFeaturePlanes = 0;
	CSEDialog FeatureTotalDialog = null;

	// Timers
	CSETimer GameTimer = null;
	int CurrentPlayerID = 0;
	
	// Per-player settings and game state
	int[] ActivePaylines = {25, 25, 25, 25, 25, 25, 25, 25, 25, 25};
	float[] BetAmount = FULL_ZERO();
	boolean FeatureActive = false;
	float RemainingSpins = 0.0f;
	boolean Reelmania = false;
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
	float WinMultiplier = 1.0f;
	HashMap<CSEReelSet, Vector<Integer>> validPaylines;
	HashMap<CSEReelSet, Integer> currentPayline;
	long paylineFlashTime;
	
	// Panda info
	float PandaJackpot;
	
	// Payline Buttons
	CSEImage[] PaylineButtons;
	CSEImage[] PaylineButtons50;
	
	// Maxicash game
	CSETileDialog maxiCashDialog;
	CSECounter jackpot1;
	CSECounter jackpot2;
	CSECounter jackpot3;
	CSECounter jackpot4;
	CSEImage maxiCashLights;
	CSEReelSet maxiCashReelset;


	/**
	 * Opens the MaxiCash dialog and builds it on first use. While it exists, further calls only
	 * disable GameTimer. maxiCashButtons must already hold 6 slots.
	 */
	void TriggerMaxiCash() {
		if (maxiCashDialog == null) {
			GameTimer.Disable();
			SESound.StopAllMusic();
			SESound.PlaySoundFX("sounds/maxicash-triggered.ogg");
			
			maxiCashDialog = SECore.CREATE_GAME_WINDOW("maxiCashDialog", new CSETileDialog(), true);
			maxiCashDialog.SetBecomeOpaque(true);
			// The dialog and its background cover the full 1024x768 game area.
			maxiCashDialog.SetBounds(0, 0, 1024, 768);
			
			// Background
			CSEImage back = new CSEImage(CSETexture.Get("graphics/maxicashbg.jpg"));
			back.SetBounds(0, 0, 1024, 768);
			maxiCashDialog.AdoptChild(back);
			
			// Lights
			maxiCashLights = new CSEImage(CSETexture.Get("graphics/maxicash-lights.png"), 0, 250, false);
			maxiCashLights.SetBounds(0, 8, 1024, 607);
			maxiCashDialog.AdoptChild(maxiCashLights);
			// The lights are added disabled; TurnOnMaxiCash is expected to enable them after the
			// 2-second delay.
			maxiCashLights.Disable();
			
			// Reelset
			maxiCashReelset = new CSEReelSet();
			maxiCashDialog.AdoptChild(maxiCashReelset);
			
			// Reelset graphics
			maxiCashReelset.AddSymbol(CSETexture.Get("graphics/maxicash-coin-minor.png"), 0, 0, 20);
			maxiCashReelset.AddSymbol(CSETexture.Get("graphics/maxicash-coin-major.png"), 0, 0, 20);
			maxiCashReelset.AddSymbol(CSETexture.Get("graphics/maxicash-coin-maxi.png"), 0, 0, 20);
			maxiCashReelset.AddSymbol(CSETexture.Get("graphics/maxicash-coin-mega.png"), 0, 0, 20);
			maxiCashReelset.SetBouncebackSpeed(3.0f);
			maxiCashReelset.SetReelCount(6);
			maxiCashReelset.SetVisibleSymbols(3);
			maxiCashReelset.SetReelHeight(20);
			maxiCashReelset.SetReelSeparatorSize(0.0f);
			maxiCashReelset.SetMaxBend(0.0f);
			maxiCashReelset.SetSymbolDetail(1);
			maxiCashReelset.SetMinSize(0.935f);
			maxiCashReelset.SetBorderSize(17.0f);
			maxiCashReelset.SetBounds(77, 148, 876, 436);
			maxiCashReelset.RandomizeReels();
			
			// Foreground (over reels)
			CSEImage topMask = new CSEImage(CSETexture.Get("graphics/maxicash-opaque.png"), 0, 0, false);
			topMask.SetBounds(78, 148, 869, 148);
			maxiCashDialog.AdoptChild(topMask);
			
			CSEImage bottomMask = new CSEImage(CSETexture.Get("graphics/maxicash-opaque.png"), 0, 0, false);
			bottomMask.SetBounds(78, 436, 869, 148);
			maxiCashDialog.AdoptChild(bottomMask);
			
			// The same mask image is reused upside down for the bottom edge.
			bottomMask.Flip_Y();
			
			// Winnings display
			jackpot1 = new CSECounter(false);
			jackpot2 = new CSECounter(false);
			jackpot3 = new CSECounter(false);
			jackpot4 = new CSECounter(false);

			jackpot1.SetFont(MaxicashFont);
			jackpot1.SetFontSize(32);
			jackpot1.SetBounds(69, 726, 192, 32);
			jackpot1.SetCurrentValue(0.0);
			jackpot1.SetAlignment(CSEFont.Text_AlignLeft);
			jackpot1.SetColor(1, 0, 1, 0.3f);

			jackpot2.SetFont(MaxicashFont);
			jackpot2.SetFontSize(32);
			jackpot2.SetBounds(332, 726, 192, 32);
			jackpot2.SetCurrentValue(0.0);
			jackpot2.SetAlignment(CSEFont.Text_AlignLeft);
			
			jackpot3.SetFont(MaxicashFont);
			jackpot3.SetFontSize(32);
			jackpot3.SetBounds(573, 726, 192, 32);
			jackpot3.SetCurrentValue(0.0);
			jackpot3.SetAlignment(CSEFont.Text_AlignLeft);
			jackpot3.SetColor(1,	0,	1,	1);
			
			jackpot4.SetFont(MaxicashFont);
			jackpot4.SetFontSize(32);
			jackpot4.SetBounds(815, 726, 192, 32);
			jackpot4.SetCurrentValue(0.0);
			jackpot4.SetAlignment(CSEFont.Text_AlignLeft);
			jackpot4.SetColor(1,	1,	0,	0);
			
			maxiCashDialog.AdoptChild(jackpot1);
			maxiCashDialog.AdoptChild(jackpot2);
			maxiCashDialog.AdoptChild(jackpot3);
			maxiCashDialog.AdoptChild(jackpot4);
			
			// Each jackpot counter fires its own Stop handler when it reaches its target value.
			jackpot1.SetOnTargetReached(new SECore.CSEEvent() {
				@Override
				public void Process() {
					StopJackpot1();
				}
			});
			jackpot2.SetOnTargetReached(new SECore.CSEEvent() {
				@Override
				public void Process() {
					StopJackpot2();					
				}
			});
			jackpot3.SetOnTargetReached(new SECore.CSEEvent() {
				@Override
				public void Process() {
					StopJackpot3();
				}
			});
			jackpot4.SetOnTargetReached(new SECore.CSEEvent() {
				@Override
				public void Process() {
					StopJackpot4();
				}
			});

			// Buttons
			float buttonOffset = 146.0f;
			for (int i = 0; i < 6; ++i) {
				maxiCashButtons[i] = new CSEButton(CSETexture.Get("graphics/maxicash-button.png"));
				maxiCashButtons[i].GetImageSet().SetPatternWidth(56.0f);
				maxiCashButtons[i].SetNormalID(1);
				maxiCashButtons[i].SetMousedownID(0);
				maxiCashButtons[i].SetMouseoverID(1);
				maxiCashButtons[i].SetDisabledID(2);
				maxiCashButtons[i].SetActive(false);
				// The buttons are spaced 146 px apart starting at x=96. For example, button 5 sits
				// at 96 + 5*146 = 826.
				maxiCashButtons[i].SetBounds(96.0f + (float)i * buttonOffset, 607.0f, 120.0f, 114.0f);
				maxiCashDialog.AdoptChild(maxiCashButtons[i]);
			}
			maxiCashDialog.PopIn();
			
			// Turn on the MaxiCash game after 2 seconds
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
				@Override
				public void Process() {
					TurnOnMaxiCash();
				}
			}, 2000, false);
			
			SlotsGame.this.UpdateOutput();
		}
		else {
			GameTimer.Disable();
		}
	}
	
	/**
	 * Advances one reelset's payline cycle once at least 3800 ms have passed since the last switch
	 * and the current payline's animation has completed. cpayline is read and written in place;
	 * returns true only when it moved to another payline.
	 */
	boolean AnimateNextPayline(CSEReelSet reelset, Vector<Integer> paylines, SECore.IntegerPtr cpayline) {
		boolean result = false;
		// An empty or null payline list does nothing. The 3800 ms gap is measured from
		// paylineFlashTime, which is shared by all reelsets.
		if (paylines != null && paylines.size() > 0 && TPlatform.GetInstance().Timer() - paylineFlashTime > 3800) {
			// With a single winning payline there is nothing to cycle to, so that line keeps
			// animating and the result stays false.
			if (paylines.size() > 1 && reelset.PaylineAnimationCompleted(paylines.get(cpayline.value))) {
				result = true;
				reelset.StopPaylineAnimation(paylines.get(cpayline.value));
				// Payline buttons are only touched outside a Reelmania feature. The 25-line bet
				// uses the PaylineButtons set and any other count uses PaylineButtons50, so the
				// button index must be valid for whichever set is picked.
				if (!FeatureActive || !Reelmania) {
					if (ActivePaylines[CurrentPlayerID] == 25) PaylineButtons[cpayline.value].SetFlashing(false);
					else PaylineButtons50[cpayline.value].SetFlashing(false);
				}
				// Wraps back to the first payline. For example, with 3 winning lines the index
				// runs 0, 1, 2, 0.
				cpayline.value = (cpayline.value + 1) % paylines.size();
				reelset.AnimatePayline(paylines.get(cpayline.value));
				if (!FeatureActive || !Reelmania) {
					if (ActivePaylines[CurrentPlayerID] == 25) PaylineButtons[cpayline.value].SetFlashing(true);
					else PaylineButtons50[cpayline.value].SetFlashing(true);
				}
				
				// Wildcard overlays belong to the payline being shown, so the old ones are removed
				// before overlays for the new payline are added.
				DeleteWildcardOverlays(reelset);
				AddWildcardOverlays(true, reelset);
			}
		}
		return result;
	}
	
	/**
	 * Cycles the winning-payline display. Only reelSet1 is handled unless a feature with multiple
	 * reelsets is running. Each reelset's index is copied into an IntegerPtr and written back to
	 * currentPayline, so every reelset needs an entry there.
	 */
	void AnimateNextPayline() {
		SECore.IntegerPtr payline;
		boolean changed1, changed2, changed3, changed4;
		changed1 = changed2 = changed3 = changed4 = false;
		
		payline = new SECore.IntegerPtr(currentPayline.get(reelSet1));
		changed1 = AnimateNextPayline(reelSet1, validPaylines.get(reelSet1), payline);
		currentPayline.put(reelSet1, payline.value);
		
		if (FeatureActive && MultiReelsets) {
			payline = new SECore.IntegerPtr(currentPayline.get(reelSet2));
			changed2 = AnimateNextPayline(reelSet2, validPaylines.get(reelSet2), payline);
			currentPayline.put(reelSet2, payline.value);
			
			payline = new SECore.IntegerPtr(currentPayline.get(reelSet3));
			changed3 = AnimateNextPayline(reelSet3, validPaylines.get(reelSet3), payline);
			currentPayline.put(reelSet3, payline.value);
			
			payline = new SECore.IntegerPtr(currentPayline.get(reelSet4));
			changed4 = AnimateNextPayline(reelSet4, validPaylines.get(reelSet4), payline);
			currentPayline.put(reelSet4, payline.value);
		}
		
		// The timer restarts only if at least one reelset switched. Otherwise every reelset would
		// stay waiting for its animation to complete.
		if (changed1 || changed2 || changed3 || changed4) paylineFlashTime = TPlatform.GetInstance().Timer();
	}

	void UpdateGameLabels() {
		// Achievements
		AchievementsLabel.SetCaption(CSEAchievements.GetAchievementsWon() + " of " + CSEAchievements.GetAchievementCount());
		BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
		
		// When in a feature, change the dynamic labels
		if (FeatureActive) {
			// Free spins remaining
			FreeGamesLabel.SetCaption((int) RemainingSpins + " " + SECore.GET_STRING("freeGames")); 

			// Multiplier
			MultiplierLabel.SetCaption(SECore.GET_STRING("wins") + " " + (int) WinMultiplier);

			// Panda jackpot
			if ((int) PandaJackpot != (int) JackpotLabel.GetTargetValue()) {
				// When the jackpot drops, the counter jumps to 100 below the new value (floored at
				// 0) and counts up briefly, instead of counting down.
				if ((int) PandaJackpot < (int) JackpotLabel.GetTargetValue()) {
					JackpotLabel.SetCurrentValue(Math.max(0.0f, PandaJackpot - 100.0f));
					JackpotLabel.SetTargetValue(PandaJackpot, 0.2f);
					JackpotLabel.SetAdaptive(false);
				}
				else {
					// When the jackpot rises, the speed is a hundredth of the gap. For example,
					// going from 200 to 700 sets a speed of 5.
					JackpotLabel.SetTargetValue(PandaJackpot, (PandaJackpot - JackpotLabel.GetCurrentValue()) / 100.0f);
					JackpotLabel.SetAdaptive(false);
				}
			}
			
			// Adaptive speed comes back only once the displayed whole value matches the target.
			if ((int) JackpotLabel.GetTargetValue() == (int) JackpotLabel.GetCurrentValue()) JackpotLabel.SetAdaptive(true);
		}
	}
	
	/**
	 * Clears FeatureTotalDialog after popping it out, so a second call would fail on the null
	 * reference.
	 */
	void DismissFeatureTotal() {
		SESound.PlaySoundFX("sounds/flyingfeatureend-zoom.ogg");
		FeatureTotalDialog.PopOut();
		FeatureTotalDialog.SetFadeSpeed(0.0f);
		FeatureTotalDialog.FadeBackground(0.5f, 1.0f);
		
		FeatureTotalDialog = null;
	}
	
	/**
	 * Runs once the total counter has finished. It schedules the dialog to close 4 seconds later.
	 */
	void RegisterDismissFeatureTotal() {
		FeatureTotalDialog.SetAutoExpireInterval(4000);
		FeatureTotalDialog.SetOnTimerExpire(new SECore.CSEEvent() {
			@Override
			public void Process() {
				DismissFeatureTotal();
			}
		});
		
		// Set the feature counters back to adaptive speed
		featureTotalWins.SetAdaptive(true);
		featureFreeWins.SetAdaptive(true);
		featureBaronWins.SetAdaptive(true);
		featureAccumWins.SetAdaptive(true);
		
		if (Winnings.value > 0) {
			// Make sure the pickers are highlighted
			HighlightGamble();
			HighlightRoulette();
			HighlightBlackjack();
		}
		
		// Force a mouse-over event
		SpinMouseOver(new TPoint(0, 0));
	}
	
	/**
	 * Order matters here: the counter targets read AccumulatorBonus before it is destroyed and set
	 * to null further down.
	 */
	void StartFeatureTotalCounters() {
		SESound.PlaySoundFX("sounds/countup-win.ogg");
		SESound.PlaySoundFX("sounds/flyingfeatureend-planesidle.ogg");
		
		featureTotalWins.SetTargetValue(Winnings.value + AccumulatorBonus.GetCurrentValue() + baronsBonusTotal);
		featureFreeWins.SetTargetValue(Winnings.value);
		featureBaronWins.SetTargetValue(baronsBonusTotal);
		featureAccumWins.SetTargetValue(AccumulatorBonus.GetCurrentValue());

		// Set increase speed
		featureTotalWins.SetSpeed(7.0f);
		featureFreeWins.SetSpeed(7.0f);
		featureBaronWins.SetSpeed(7.0f);
		featureAccumWins.SetSpeed(7.0f);

		// Set up the total win counters to go rather quickly
		featureTotalWins.SetTargetValue(featureTotalWins.GetTargetValue(), featureTotalWins.GetTargetValue() / 40.0f);
		featureFreeWins.SetTargetValue(featureFreeWins.GetTargetValue(), featureFreeWins.GetTargetValue() / 40.0f);
		featureBaronWins.SetTargetValue(featureBaronWins.GetTargetValue(), featureBaronWins.GetTargetValue() / 40.0f);
		featureAccumWins.SetTargetValue(featureAccumWins.GetTargetValue(), featureAccumWins.GetTargetValue() / 40.0f);

		// Once the total count has reached its target, schedule the dismissal of the feature total dialog
		featureTotalWins.SetOnTargetReached(new SECore.CSEEvent() {
			@Override
			public void Process() {
				RegisterDismissFeatureTotal();
			}
		});
		
		// Add the bonuses to the main total
		Winnings.value += AccumulatorBonus.GetCurrentValue() + baronsBonusTotal;
		WinningsCounter.SetCurrentValue(Winnings.value);
		
		SECore.DestroyGameWindow(AccumulatorBonus);
		AccumulatorBonus = null;
		
		SECore.DestroyGameWindow(BaronsBonus);
		BaronsBonus = null;
	}
	
	
	/**
	 * Builds the four win counters and the planes caption on the given owner window. These fields
	 * are replaced on every call.
	 */
	void AddFeatureWonLabels(CSEWindow owner) {
		featureTotalWins = new CSECounter();
		featureTotalWins.SetFont(VerdanaBig);
		featureTotalWins.SetFontSize(40);
		featureTotalWins.SetBounds(570, 517, 350, 60);
		featureTotalWins.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignTop.getValue());
		owner.AdoptChild(featureTotalWins);
		
		featureFreeWins = new CSECounter();
		featureFreeWins.SetFont(VerdanaBig);
		featureFreeWins.SetFontSize(40);
		featureFreeWins.SetBounds(622, 184, 300, 60);
		featureFreeWins.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignTop.getValue());
		owner.AdoptChild(featureFreeWins);
		
		featureBaronWins = new CSECounter();
		featureBaronWins.SetFont(VerdanaBig);
		featureBaronWins.SetFontSize(40);
		featureBaronWins.SetBounds(622, 293, 300, 60);
		featureBaronWins.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignTop.getValue());
		owner.AdoptChild(featureBaronWins);
		
		featureAccumWins = new CSECounter();
		featureAccumWins.SetFont(VerdanaBig);
		featureAccumWins.SetFontSize(40);
		featureAccumWins.SetBounds(622, 403, 300, 60);
		featureAccumWins.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignTop.getValue());
		owner.AdoptChild(featureAccumWins);
		
		featurePlanesLabel = new CSELabel();
		featurePlanesLabel.SetFont(MyriadCream, 24);
		featurePlanesLabel.SetBounds(550, 560, 300, 60);
		featurePlanesLabel.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
		owner.AdoptChild(featurePlanesLabel);
		featurePlanesLabel.SetCaption(shotFeaturePlanes + " of " + totalFeaturePlanes + " Planes Shot Down");
		
	}
	
	/**
	 * Builds the feature summary off-screen at x=1024 inside ScrollBack, then slides it in. The
	 * counters start only when the slide finishes. FeatureTotalDialog must not be null.
	 */
	void AddFeatureTotalPlanes() {
		SESound.PlaySoundFX("sounds/flyingfeatureend-planesdrag.ogg");
		
		CSEImage container = new CSEImage(CSETexture.Get("graphics/empty.png"), 0, 0, false);
		ScrollBack.AdoptChild(container);
		container.SetBounds(1024, 0, 1024, 768);
		
		CSEImage bannersTop = new CSEImage(CSETexture.Get("graphics/feature-banners.png"), 0, 0, false);
		bannersTop.SetBounds(198, 152, 702, 323);
		container.AdoptChild(bannersTop);

		CSEImage bannersBottom = new CSEImage(CSETexture.Get("graphics/feature-totalwin.png"), 0, 0, false);
		bannersBottom.SetBounds(194, 492, 706, 125);
		container.AdoptChild(bannersBottom);

		CSEImage plane1 = new CSEImage(CSETexture.Get("graphics/flying-baron.png"), 120, 83, false);
		CSEImage plane2 = new CSEImage(CSETexture.Get("graphics/flying-baron.png"), 120, 83, false);
		CSEImage plane3 = new CSEImage(CSETexture.Get("graphics/flying-baron.png"), 120, 83, false);
		CSEImage plane4 = new CSEImage(CSETexture.Get("graphics/flying-baron.png"), 120, 83, false);

		plane1.SetBounds(26,102,220,172);
		plane2.SetBounds(26,213,220,172);
		plane3.SetBounds(26,324,220,172);
		plane4.SetBounds(26,458,220,172);

		plane1.Flip_X();
		plane2.Flip_X();
		plane3.Flip_X();
		plane4.Flip_X();
		
		container.AdoptChild(plane1);
		container.AdoptChild(plane2);
		container.AdoptChild(plane3);
		container.AdoptChild(plane4);

		plane1.SetAnimation(true);
		plane2.SetAnimation(true);
		plane3.SetAnimation(true);
		plane4.SetAnimation(true);
		
		AddFeatureWonLabels(container);
		
		// Slide the container in from the right
		container.SetScaling(new TRect(1024, 0, 1024, 768), new TRect(0, 0, 1024, 768), 100);
		container.SetOnTransformationEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				StartFeatureTotalCounters();
			}
		});
		// The transition callback is cleared so the summary panel is not built a second time.
		FeatureTotalDialog.SetOnTransitionEnd(null);

		if (Winnings.value > 0) {
			// Make sure the pickers are highlighted
			HighlightGamble();
			HighlightRoulette();
			HighlightBlackjack();
		}
		
		// Force a mouse-over event
		SpinMouseOver(new TPoint(0, 0));
	}


}
