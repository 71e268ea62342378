package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TRect;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame {

	CSEFont ArialMed;
	boolean AutoplayWasDown;
	CSEImage CounterBack;
	long CurrentFeatureSpins;
	boolean MultiReelsets;
	CSEFont MyriadCream;
	CSEImage ScrollBack;
	CSEButton flyingLadiesBack;

	// Reelsets and background components
	CSEReelSet reelSet1 = null;
	CSEReelSet reelSet2 = null;
	CSEReelSet reelSet3 = null;
	CSEReelSet reelSet4 = null;
	CSEImage     background = null;
	CSEImage     betwinbal = null;
	CSEImage     gameplayLogo = null;
	CSEDialog    BackgroundFadeDialog = null;
	CSEImage     BackgroundFadeImage = null;
	
	// Buttons / widgets / controls
	CSEButton spinButton = null;
	CSEButton gambleButton = null;
	CSEButton rouletteButton = null;
	CSEButton autoplayButton = null;
	CSEButton blackjackButton = null;
	
	CSECounter WinningsCounter = null;
	HashMap<CSEReelSet, CSECounter> FeatureWins = new HashMap<CSEReelSet, CSECounter>();
	
	// Free games state
	CSEImage FreeGamesBack = null;
	CSELabel  FreeGamesLabel = null;
	CSELabel  MultiplierLabel = null;
	CSECounter JackpotLabel = null;
	CSECounter AccumulatorBonus = null;
	CSECounter BaronsBonus = null;
	float baronsBonusTotal = 0.0f;
	
	int totalFeaturePlanes = 0;
	int shotFeaturePlanes = 0;
	
	CSEImage jackpotCounterBack = null;
	CSEDialog FeatureTotalDialog = null;
	CSETimer GameTimer = null;
	int CurrentPlayerID = 0;
	boolean[] autoplayOffAfterFeature = FULL_TRUE();
	int[] ActivePaylines = {25, 25, 25, 25, 25, 25, 25, 25, 25, 25};
	boolean[] playMaxiCash = FULL_TRUE();
	boolean[] playMaxiCashOnline = FULL_FALSE();
	boolean[] playRelaxedMode = FULL_FALSE();
	long[] FeaturesPlayed = FULL_ZERO_LONG();
	long[] AverageFeatureSpins = FULL_ZERO_LONG();
	long[] LastFeatureSpins = FULL_ZERO_LONG();
	float[] BetAmount = FULL_ZERO();
	boolean AutoPlay = false;
	boolean FeatureActive = false;
	TGameType GameType = TGameType.kRegularGames;
	float RemainingSpins = 0.0f;
	boolean Reelmania = false;
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
	float SpinWinnings = 0.0f;
	float WinMultiplier = 1.0f;
	HashMap<CSEReelSet, Vector<Integer> > validPaylines;
	float PandaJackpot;

	// Flying feature graphics
	CSETexture flyingbaron;
	CSETexture baronExplosion;
	CSEImage[] flyingLadies;
	
	// Paylines
	CSEImage[] PaylineButtons;
	CSEImage[] PaylineButtons50;
	CSEImage[] ReelsetNumbers;
	
	public enum TGameType { kRegularGames, kFreeGames }
	
	/**
	 * Builds one extra reelset for the multi-reelset feature. reelSet1 must already exist, since
	 * its window depth and visible symbol count are read here.
	 */
	CSEReelSet INIT_REELSET(SECore.CSEEvent paylineCheck, SECore.CSEReelEvent onReelLand, SECore.CSEEvent updater25,
			SECore.CSEEvent updater50) {
		CSEReelSet reelset = new CSEReelSet();
		SECore.AdoptChild(reelset);
		// With Reelmania on, both payline updaters are null. Otherwise both the 25-line and
		// 50-line updaters are passed.
		InitSetup(reelset, Reelmania ? null : updater25, !Reelmania ? updater50 : null);
		reelset.SetOnSpinEnd(paylineCheck);
		reelset.SetOnReelLand(onReelLand);
		reelset.RandomizeReels();
		reelset.DeleteAllOverlays();
		AddScatterUnderlays(reelset);
		AddWildcardOverlays(false, reelset);
		// Places the new reelset at reelSet1's window depth so all reelsets draw on the same
		// layer.
		reelset.SetWindowDepth(reelSet1);
		// Taller reels (more than 3 visible symbols) spin slower
		float factor;
		if (reelSet1.GetVisibleSymbols() == 3) {
			factor = 1.0f;
		} else {
			factor = 0.75f;
		}
		// Example: with 4 or more visible symbols, four reelsets spin at 27*0.75 = 20.25 and a
		// single one at 40*0.75 = 30.
		reelset.SetSpinSpeed(MultiReelsets ? 27.0f * factor : 40.0f * factor);
		return reelset;
	}
	
	/**
	 * Creates the per-reelset win counter inside CounterBack and maps it to the reelset in
	 * FeatureWins. CounterBack must be created first, and a second call for the same reelset
	 * replaces its map entry.
	 */
	void INIT_COUNTER(CSEReelSet reelset, TRect rect) {
		CSECounter counter = new CSECounter(true);
		counter.SetFont(ArialMed);
		counter.SetFontSize(25);
		counter.SetColor(1.0f, 0.3725f, 0.1607f, 0.0117f);
		counter.SetShadow(true, 1.0f, 0.5f);
		counter.SetBoundsRect(rect.x1, rect.y1, rect.x2, rect.y2);
		counter.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue()
				| CSEFont.TextAlignment.kVAlignCenter.getValue());
		counter.SetCurrentValue(0.0);
		counter.SetTargetValue(0.0);
		CounterBack.AdoptChild(counter);
		FeatureWins.put(reelset, counter);
	}
	
	/**
	 * Ends the free-games feature and undoes StartFlyingFeature. It expects the windows and
	 * counters that method created to still exist.
	 */
	void DeactivateFeature() {
		flyingbaron = null;
		baronExplosion = null;
		// The references are dropped before the cache is cleared, so the feature textures are not
		// kept alive by these fields.
		CSETexture.ClearCache();
		gameplayLogo.FadeIn();
		// The crossfade back to the normal background works like this: the normal image goes
		// underneath, the feature image is shown on top at full alpha, and then the top fades out.
		background.SetGraphic(CSETexture.Get("graphics/gamebg-back.jpg"));
		BackgroundFadeImage.SetGraphic(CSETexture.Get("graphics/gamebg-back-feature.jpg"));
		BackgroundFadeDialog.Enable();
		BackgroundFadeDialog.SetAlpha(1.0f);
		BackgroundFadeDialog.FadeOut();
		FreeGamesBack.Disable();
		if (playMaxiCash[CurrentPlayerID] || playMaxiCashOnline[CurrentPlayerID]) {
			jackpotCounterBack.Enable();
		}
		SESound.StopAllMusic();
		SESound.PlaySoundFX("music/feature-end.ogg");
		SECore.DestroyGameWindow(JackpotLabel);
		JackpotLabel = null;
		SECore.DestroyGameWindow(MultiplierLabel);
		MultiplierLabel = null;
		AccumulatorBonus.Disable();
		BaronsBonus.Disable();
		// CounterBack and the FeatureWins counters exist only in multi-reelset mode. In single
		// mode CounterBack is already null.
		if (MultiReelsets) {
			SECore.DestroyGameWindow(CounterBack);
			CounterBack = null;
			FeatureWins.clear();
		}
		// Running average of spins per feature
		AverageFeatureSpins[CurrentPlayerID] = (AverageFeatureSpins[CurrentPlayerID]
				* (FeaturesPlayed[CurrentPlayerID] - 1L) + CurrentFeatureSpins) / FeaturesPlayed[CurrentPlayerID];
		WinMultiplier = 1.0f;
		validPaylines.clear();
		reelSet1.FullHighlight();
		reelSet1.SetSpinSpeed(reelSet1.GetVisibleSymbols() == 3 ? 54.0f : 40.0f);
		FreeGamesLabel.SetCaption(SECore.GET_STRING("freeGamesComplete"));
		if (Reelmania) {
			// Reelmania cleared the paylines and disabled the payline buttons at start. This
			// re-enables the set that matches the player's active payline count.
			reelSet1.SetPaylineUpdater(null);
			reelSet1.ClearPaylines();
			if (ActivePaylines[CurrentPlayerID] == 25) {
				for (int i = 0; i < 26; i++) {
					PaylineButtons[i].Enable();
				}
			} else {
				for (int i = 0; i < 50; i++) {
					PaylineButtons50[i].Enable();
				}
			}
		}
		FeatureActive = false;
		GameType = TGameType.kRegularGames;
		// Restores the regular-game show limit for symbol 5. StartFlyingFeature set a feature
		// limit on symbol 14.
		reelSet1.SetSymbolMaxShows(5, ItemSize.MaxScatters[ItemSize.PayLevel]);
		Reelmania = false;
		// Only reelSet1 outlives the feature. The extra reelsets and their number badges are
		// destroyed and nulled so a later feature can rebuild them.
		if (MultiReelsets) {
			SECore.DestroyGameWindow(ReelsetNumbers[0]);
			ReelsetNumbers[0] = null;
			SECore.DestroyGameWindow(reelSet2);
			reelSet2 = null;
			SECore.DestroyGameWindow(ReelsetNumbers[1]);
			ReelsetNumbers[1] = null;
			SECore.DestroyGameWindow(reelSet3);
			reelSet3 = null;
			SECore.DestroyGameWindow(ReelsetNumbers[2]);
			ReelsetNumbers[2] = null;
			SECore.DestroyGameWindow(reelSet4);
			reelSet4 = null;
			SECore.DestroyGameWindow(ReelsetNumbers[3]);
			ReelsetNumbers[3] = null;
			MultiReelsets = false;
			betwinbal.Enable();
			Set2DMode();
		}
		if (autoplayOffAfterFeature[CurrentPlayerID]) {
			AutoPlay = false;
			autoplayButton.SetNormalID(0);
			autoplayButton.SetMouseoverID(0);
		} else {
			// Returns autoplay to the state saved at feature start. When it resumes, the game
			// timer restarts after 3000 ms rather than straight away, leaving time for the
			// end-of-feature sound and fade.
			AutoPlay = AutoplayWasDown;
			if (AutoPlay) {
				autoplayButton.SetNormalID(1);
				autoplayButton.SetMouseoverID(1);
				GameTimer.Disable();
				SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
					@Override
					public void Process() {
						mActivateTheGameTimer();
					}
				}, 3000, false);
			} else {
				autoplayButton.SetNormalID(0);
				autoplayButton.SetMouseoverID(0);
			}
		}
		spinButton.SetActive(true);
		// The gamble, roulette and blackjack buttons are offered only when there is something to
		// stake.
		if (Winnings.value > 0.0f) {
			gambleButton.SetActive();
			rouletteButton.SetActive();
			blackjackButton.SetActive();
		}
		// Relaxed mode skips the feature-total scroll and only highlights the side games.
		// Otherwise the scroll slides in from the right, and the plane tally is added only after
		// the slide ends.
		if (playRelaxedMode[CurrentPlayerID]) {
			if (Winnings.value > 0.0f) {
				HighlightGamble();
				HighlightRoulette();
				HighlightBlackjack();
			}
		} else {
			SESound.PlaySoundFX("sounds/scroll-reveal.ogg");
			FeatureTotalDialog = SECore.CREATE_GAME_WINDOW("FeatureTotalDialog", new CSEDialog(false), true);
			FeatureTotalDialog.SetBounds(1024, 0, 1024, 690);
			FeatureTotalDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_RightToLeft);
			FeatureTotalDialog.SetTargetCoordinate(0.0f);
			FeatureTotalDialog.SetPopupSpeed(35);
			FeatureTotalDialog.SetModal(false);
			ScrollBack = new CSEImage(CSETexture.Get("graphics/dialog-flyingfeature-complete.png"));
			ScrollBack.SetBounds(38, 24, 948, 720);
			FeatureTotalDialog.AdoptChild(ScrollBack);
			FeatureTotalDialog.PopIn();
			FeatureTotalDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
				@Override
				public void Process() {
					AddFeatureTotalPlanes();
				}
			});
			FeatureTotalDialog.FadeBackground();
		}
	}
	
	void PlayLandSound() {
		SESound.PlaySoundFX("sounds/mania-drop.ogg");
	}
	
	/**
	 * Starts the free-games feature: it swaps backgrounds, builds the bonus counters, forces
	 * autoplay and, in multi-reelset mode, builds reelsets 2 to 4.
	 */
	void StartFlyingFeature() {
		gameplayLogo.FadeOut();
		baronsBonusTotal = 0.0f;
		totalFeaturePlanes = 0;
		shotFeaturePlanes = 0;
		background.SetGraphic(CSETexture.Get("graphics/gamebg-back-feature.jpg"));
		BackgroundFadeImage.SetGraphic(CSETexture.Get("graphics/gamebg-back.jpg"));
		BackgroundFadeDialog.Enable();
		BackgroundFadeDialog.SetAlpha(1.0f);
		BackgroundFadeDialog.FadeOut();
		jackpotCounterBack.Disable();
		LastFeatureSpins[CurrentPlayerID] = 0L;
		CurrentFeatureSpins = 0L;
		// Saved so DeactivateFeature can restore the player's autoplay choice.
		AutoplayWasDown = AutoPlay;
		// The jackpot grows by a pay-level factor of the current winnings and is capped at
		// MaxJackpot.
		PandaJackpot += ItemSize.JackpotFactor[ItemSize.PayLevel] * Winnings.value;
		PandaJackpot = Math.min(ItemSize.MaxJackpot, PandaJackpot);
		SESound.PlaySoundFX("sounds/bell.ogg");
		// Must be incremented before DeactivateFeature computes the running average, which divides
		// by this count.
		FeaturesPlayed[CurrentPlayerID] += 1L;
		MultiplierLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("MultiplierLabel", new CSELabel());
		MultiplierLabel.SetCaption(SECore.GET_STRING("wins") + " " + (int) WinMultiplier);
		MultiplierLabel.SetFont(MyriadCream, 26);
		MultiplierLabel.SetBounds(ItemSize.MultiplierRect.x1, ItemSize.MultiplierRect.y1, ItemSize.MultiplierRect.x2,
				ItemSize.MultiplierRect.y2);
		MultiplierLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue()
				| CSEFont.TextAlignment.kVAlignCenter.getValue());
		SECore.AdoptChild(MultiplierLabel);
		rouletteButton.SetActive(false);
		gambleButton.SetActive(false);
		blackjackButton.SetActive(false);
		FreeGamesLabel.SetCaption((int) RemainingSpins + " " + SECore.GET_STRING("freeGames"));
		FreeGamesLabel.SetFont(MyriadCream, 30);
		FreeGamesBack.Enable();
		FreeGamesBack.BringToFront();
		AccumulatorBonus = new CSECounter(true);
		AccumulatorBonus.SetFont(ArialMed);
		AccumulatorBonus.SetFontSize(24);
		AccumulatorBonus.SetBounds(145, 24, 165, 28);
		AccumulatorBonus.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue()
				| CSEFont.TextAlignment.kVAlignCenter.getValue());
		SECore.AdoptChild(AccumulatorBonus, true);
		BaronsBonus = new CSECounter(true);
		BaronsBonus.SetFont(ArialMed);
		BaronsBonus.SetFontSize(24);
		BaronsBonus.SetBounds(429, 24, 165, 28);
		BaronsBonus.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue()
				| CSEFont.TextAlignment.kVAlignCenter.getValue());
		// Baron's bonus starts at twice the bet. For example, a bet of 1.50 shows 3.00.
		BaronsBonus.SetCurrentValue(2.0f * BetAmount[CurrentPlayerID]);
		SECore.AdoptChild(BaronsBonus, true);
		JackpotLabel = new CSECounter();
		JackpotLabel.SetFont(ArialMed);
		JackpotLabel.SetFontSize(24);
		JackpotLabel.SetBounds(716, 24, 165, 28);
		JackpotLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue()
				| CSEFont.TextAlignment.kVAlignCenter.getValue());
		SECore.AdoptChild(JackpotLabel, true);
		// Counts up to the jackpot from 100 below it, never below zero. For example, a jackpot of
		// 250 starts the display at 150, and one of 60 starts it at 0.
		JackpotLabel.SetCurrentValue(Math.max(0.0f, PandaJackpot - 100.0f));
		JackpotLabel.SetTargetValue(PandaJackpot, 0.2f);
		WinningsCounter.SetTargetValue(WinningsCounter.GetTargetValue(), 25.0f);
		// The feature always plays on autoplay. The click turns autoplay on, and the button is
		// then reset to frame 0.
		if (!AutoPlay) {
			AutoplayClick();
			autoplayButton.SetNormalID(0);
			autoplayButton.SetMouseoverID(0);
		}
		FeatureActive = true;
		GameType = TGameType.kFreeGames;
		reelSet1.DeleteAllOverlays();
		reelSet1.RandomizeReels();
		AddScatterUnderlays(reelSet1);
		AddWildcardOverlays(false, reelSet1);
		reelSet1.SetOnSymbolLand(new SECore.CSEEvent() {
			@Override
			public void Process() {
				PlayLandSound();
			}
		});
		validPaylines.clear();
		// Under Reelmania the paylines are cleared and every payline button of the active set is
		// disabled for the feature.
		if (Reelmania) {
			reelSet1.SetPaylineUpdater(null);
			reelSet1.ClearPaylines();
			if (ActivePaylines[CurrentPlayerID] == 25) {
				for (int i = 0; i < 26; i++) {
					PaylineButtons[i].Disable();
				}
			} else {
				for (int i = 0; i < 50; i++) {
					PaylineButtons50[i].Disable();
				}
			}
		}
		reelSet1.SetSymbolMaxShows(14, ItemSize.MaxJackpotSymbols[ItemSize.PayLevel]);
		// Multi-reelset mode adds three reelsets, each wired to its own payline check, reel-land
		// handler and updaters. Each also gets a numbered badge at a corner of its rect.
		if (MultiReelsets) {
			ReelsetNumbers[0] = SECore.CREATE_GAME_WINDOW("ReelsetNumbers[0]",
					new CSEImage(CSETexture.Get("graphics/gamebg-numbers.png"), 24, 21, false), true);
			ReelsetNumbers[0].SetCurrentFrame(0.0f);
			reelSet2 = INIT_REELSET(new SECore.CSEEvent() {
				@Override
				public void Process() {
					PaylineCheck2();
				}
			}, new SECore.CSEReelEvent() {
				@Override
				public void Process(int reelID) {
					OnReelLand2(reelID);
				}
			}, new SECore.CSEEvent() {
				@Override
				public void Process() {
					PaylineUpdater2();
				}
			}, new SECore.CSEEvent() {
				@Override
				public void Process() {
					PaylineUpdater50_2();
				}
			});
			ReelsetNumbers[1] = SECore.CREATE_GAME_WINDOW("ReelsetNumbers[1]",
					new CSEImage(CSETexture.Get("graphics/gamebg-numbers.png"), 24, 21, false), true);
			ReelsetNumbers[1].SetCurrentFrame(1.0f);
			reelSet3 = INIT_REELSET(new SECore.CSEEvent() {
				@Override
				public void Process() {
					PaylineCheck3();
				}
			}, new SECore.CSEReelEvent() {
				@Override
				public void Process(int reelID) {
					OnReelLand3(reelID);
				}
			}, new SECore.CSEEvent() {
				@Override
				public void Process() {
					PaylineUpdater3();
				}
			}, new SECore.CSEEvent() {
				@Override
				public void Process() {
					PaylineUpdater50_3();
				}
			});
			ReelsetNumbers[2] = SECore.CREATE_GAME_WINDOW("ReelsetNumbers[2]",
					new CSEImage(CSETexture.Get("graphics/gamebg-numbers.png"), 24, 21, false), true);
			ReelsetNumbers[2].SetCurrentFrame(2.0f);
			reelSet4 = INIT_REELSET(new SECore.CSEEvent() {
				@Override
				public void Process() {
					PaylineCheck4();
				}
			}, new SECore.CSEReelEvent() {
				@Override
				public void Process(int reelID) {
					OnReelLand4(reelID);
				}
			}, new SECore.CSEEvent() {
				@Override
				public void Process() {
					PaylineUpdater4();
				}
			}, new SECore.CSEEvent() {
				@Override
				public void Process() {
					PaylineUpdater50_4();
				}
			});
			ReelsetNumbers[3] = SECore.CREATE_GAME_WINDOW("ReelsetNumbers[3]",
					new CSEImage(CSETexture.Get("graphics/gamebg-numbers.png"), 24, 21, false), true);
			ReelsetNumbers[3].SetCurrentFrame(3.0f);
			ReelsetNumbers[0].SetBounds(ItemSize.ReelsetRect4_1.x1 - 25, ItemSize.ReelsetRect4_1.y1 - 25, 50, 50);
			ReelsetNumbers[1].SetBounds(ItemSize.ReelsetRect4_2.x2 - 25, ItemSize.ReelsetRect4_2.y1 - 25, 50, 50);
			ReelsetNumbers[2].SetBounds(ItemSize.ReelsetRect4_3.x1 - 25, ItemSize.ReelsetRect4_3.y1 - 25, 50, 50);
			ReelsetNumbers[3].SetBounds(ItemSize.ReelsetRect4_4.x2 - 25, ItemSize.ReelsetRect4_4.y1 - 25, 50, 50);
			Set2DMode();
			// CounterBack has to exist before INIT_COUNTER runs, because the counters are adopted
			// into it.
			CounterBack = SECore.CREATE_GAME_WINDOW("CounterBack", new CSEImage(null, 0, 0, false), true);
			CounterBack.SetBounds(0, 0, 1024, 768);
			CSEImage back = new CSEImage(CSETexture.Get("graphics/gamebg-4win.png"), 0, 0, false);
			CounterBack.AdoptChild(back);
			back.SetBounds(48, 600, 928, 90);
			INIT_COUNTER(reelSet1, ItemSize.WinRect4_1);
			INIT_COUNTER(reelSet2, ItemSize.WinRect4_2);
			INIT_COUNTER(reelSet3, ItemSize.WinRect4_3);
			INIT_COUNTER(reelSet4, ItemSize.WinRect4_4);
			reelSet2.SetOnSymbolLand(new SECore.CSEEvent() {
				@Override
				public void Process() {
					PlayLandSound();
				}
			});
			reelSet3.SetOnSymbolLand(new SECore.CSEEvent() {
				@Override
				public void Process() {
					PlayLandSound();
				}
			});
			reelSet4.SetOnSymbolLand(new SECore.CSEEvent() {
				@Override
				public void Process() {
					PlayLandSound();
				}
			});
			betwinbal.Disable();
		} else {
			// In single mode no per-reelset counters exist. reelSet1 goes back to the
			// single-reelset rect.
			CounterBack = null;
			reelSet1.SetBoundsRect(ItemSize.ReelsetRect.x1, ItemSize.ReelsetRect.y1, ItemSize.ReelsetRect.x2,
					ItemSize.ReelsetRect.y2);
		}
		// Example: with 3 visible symbols, one reelset spins at 54 and four reelsets at 27. Taller
		// reels use 0.75 of that, giving 40.5 or 20.25.
		if (MultiReelsets) {
			float factor;
			if (reelSet1.GetVisibleSymbols() == 3) {
				factor = 1.0f;
			} else {
				factor = 0.75f;
			}
			reelSet1.SetSpinSpeed(27.0f * factor);
		} else {
			float factor = reelSet1.GetVisibleSymbols() == 3 ? 1.0f : 0.75f;
			reelSet1.SetSpinSpeed(54.0f * factor);
		}
		// The flying-ladies images are cleared at each feature start so the plane sequence builds
		// them again.
		flyingLadies[3] = null;
		flyingLadies[2] = null;
		flyingLadies[1] = null;
		flyingLadies[0] = null;
		flyingLadiesBack = null;
		SpinWinnings = 0.0f;
	}
}
