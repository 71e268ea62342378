package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEAnimation;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame
{
	public enum TGameType
	{
		kRegularGames,
		kFreeGames
	}
	
	boolean MultiReelsets;
	
	CSEButton spinButton = null;
	CSEButton flyingLadiesBack;
	CSEAnimation scatterOverlay;
	CSEButton gambleButton = null;
	CSEButton rouletteButton = null;
	CSEButton blackjackButton = null;
	CSECounter WinningsCounter = null;
	HashMap<CSEReelSet, CSECounter> FeatureWins = new HashMap<CSEReelSet, CSECounter>();
	CSELabel FreeGamesLabel = null;
	CSECounter AccumulatorBonus = null;
	
	int shotFeaturePlanes = 0;
	int CurrentPlayerID = 0;
	/**
	 * Per-player settings and stats are arrays indexed by CurrentPlayerID; the literal arrays
	 * below hold ten entries, so CurrentPlayerID has to stay within 0..9.
	 */
	boolean[] ultraFastMode = FULL_FALSE();
	boolean[] playWinMusic = FULL_TRUE();
	boolean[] winCounterOn = FULL_TRUE();
	int[] reelCount = {5, 5, 5, 5, 5, 5, 5, 5, 5, 5}; 
	int[] ActivePaylines = {25, 25, 25, 25, 25, 25, 25, 25, 25, 25};
	long[] GamesPlayed = FULL_ZERO_LONG();
	float[] LargestWin = FULL_ZERO();
	float[] LargestFeatureWin = FULL_ZERO();
	float[] BetAmount = FULL_ZERO();
	boolean AutoPlay = false;
	boolean FeatureActive = false;

	HashMap<CSEReelSet, Boolean> CanEnable = new HashMap<CSEReelSet, Boolean>();
	HashMap<CSEReelSet, Boolean> CanStop = new HashMap<CSEReelSet, Boolean>();

	TGameType GameType = TGameType.kRegularGames;
	float RemainingSpins = 0.0f;
	/**
	 * A value of -1 (or any value not above 0) means no target has been set yet; PaylineCheck then
	 * takes RemainingSpins as the base when it adds scatter bonus games.
	 */
	int TargetSpins = -1;
	int ExtraSpins = 0;
	boolean PlayBell = true;
	boolean Reelmania = false;
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0);
	float SpinWinnings = 0;
	
	HashMap<CSEReelSet, Vector<Integer>> validPaylines;
	HashMap<CSEReelSet, Integer> currentPayline;
	long paylineFlashTime;
	
	/**
	 * Settles one finished spin of the given reelset: it totals payline and scatter pays, awards
	 * extra free games, updates winnings, jackpot and counters, queues achievements and starts the
	 * win highlights. While FeatureActive, wins go to the feature totals; otherwise they feed the
	 * winning-spin streak.
	 */
	void PaylineCheck(CSEReelSet reelset)
	{		
		// The else-if chain queues only the single highest plane tier reached. With 37 planes
		// shot, only the 35+ achievement is queued, not every lower tier.
		if (FeatureActive)
		{
			if (shotFeaturePlanes >= 100)
			{
				CSEAchievements.QueueAchievement(77);			
			}
			else if (shotFeaturePlanes >= 75)
			{
				CSEAchievements.QueueAchievement(76);			
			}
			else if (shotFeaturePlanes >= 60)
			{
				CSEAchievements.QueueAchievement(75);			
			}
			else if (shotFeaturePlanes >= 50)
			{
				CSEAchievements.QueueAchievement(74);			
			}
			else if (shotFeaturePlanes >= 45)
			{
				CSEAchievements.QueueAchievement(73);			
			}
			else if (shotFeaturePlanes >= 40)
			{
				CSEAchievements.QueueAchievement(72);			
			}
			else if (shotFeaturePlanes >= 35)
			{
				CSEAchievements.QueueAchievement(71);			
			}
			else if (shotFeaturePlanes >= 30)
			{
				CSEAchievements.QueueAchievement(70);			
			}
			else if (shotFeaturePlanes >= 25)
			{
				CSEAchievements.QueueAchievement(69);			
			}
			else if (shotFeaturePlanes >= 20)
			{
				CSEAchievements.QueueAchievement(68);			
			}
			else if (shotFeaturePlanes >= 15)
			{
				CSEAchievements.QueueAchievement(67);			
			}
			else if (shotFeaturePlanes >= 10)
			{
				CSEAchievements.QueueAchievement(66);			
			}
			else if (shotFeaturePlanes >= 5)
			{
				CSEAchievements.QueueAchievement(65);			
			}
			else if (shotFeaturePlanes >= 1)
			{
				CSEAchievements.QueueAchievement(64);			
			}
			
			// The flying-lady windows are torn down once per feature. Setting flyingLadiesBack to
			// null stops a later call from destroying them twice. The eight entries in
			// flyingLadies match the eight AddFlyingLady events.
			if (flyingLadiesBack != null)
			{
				for (int i = 0; i < 8; i++)
				{
					SECore.DestroyGameWindow(flyingLadies[i]);
					flyingLadies[i] = null;
				}
				SECore.DestroyGameWindow(flyingLadiesBack);
				flyingLadiesBack = null;
				SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady11>() {}.GetInstance());
				SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady12>() {}.GetInstance());
				// The events for reelsets 2 to 4 are unregistered only when MultiReelsets is set,
				// so they are taken to be registered only in that mode.
				if (MultiReelsets)
				{
					SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady23>() {}.GetInstance());
					SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady24>() {}.GetInstance());
					SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady35>() {}.GetInstance());
					SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady36>() {}.GetInstance());
					SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady47>() {}.GetInstance());
					SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady48>() {}.GetInstance());
				}
			}
		}
		
		// The spin button is switched back to the normal spin graphic and enabled for this reelset
		// before any win display starts.
		spinButton.SetGraphic(CSETexture.Get("graphics/buttons-spin.png"));
		spinButton.GetImageSet().SetPatternHeight(72);
		spinButton.GetImageSet().SetPatternWidth(0);
		CanEnable.put(reelset, true);
		CanStop.put(reelset, false);
		EnableSpinButton();
	
		//"zero out" uncollected overlays
		if (FeatureActive)
			for (int i = 0; i < reelset.GetOverlayCount(); i++)
			{
				if (!reelset.CanDeleteOverlay(i))
					reelset.SetCanDeleteOverlay(i, true);				
			}
			
		float CurrentWinnings = 0;
		Vector<Integer> paylines = new Vector<Integer>();
		// The loop stops at the first payline with no info. An inactive line ends the count only
		// in Reelmania free games; otherwise inactive lines are still summed.
		for (int i = 0; i < reelset.GetPaylineCount(); i++)
		{
			CSEReelSet.PaylineInfo info = reelset.GetPaylineInfo(i);
			if (info == null)
				break;
			
			if (!info.Active)
			{
				if (Reelmania && GameType == TGameType.kFreeGames)
					break;
			}
			
			CurrentWinnings += info.PayAmount;
			
			// Only lines that actually paid are kept, in index order, for the payline flash cycle.
			if (info.PayAmount > 0)
			{
				paylines.add(i);
			}
		}
		validPaylines.put(reelset, paylines);
		// Symbol 5 pays as a scatter on its own, so its pay is added apart from the payline sum.
		CurrentWinnings += reelset.GetSymbolPayInfo(5);
		int scatterCount = 0;
		
		for (int i = 0; i < reelset.GetReelCount(); i++)
		{
			for (int j = 0; j < reelset.GetVisibleSymbols(i); j++)
			{
				if (reelset.GetSymbolID(i, j) == 5)
				{
					scatterCount++;
				}
			}
		}
		
		if (scatterCount != 0 && FeatureActive)
		{
			int bonus = 0;
			// Seven-reel games need four scatters for a bonus; other reel counts need three. The
			// table index is scatterCount - 3, so three scatters on five reels read column 0, and
			// the lowest seven-reel case reads column 1.
			if (scatterCount > (reelCount[CurrentPlayerID] == 7 ? 3 : 2))
			{
				bonus = ItemSize.scatterBonus[ItemSize.PayLevel][scatterCount - 3];
			}
			if (bonus != 0)
			{
				// Bonus games extend the existing target, or RemainingSpins if no target is set.
				// With TargetSpins at -1, RemainingSpins at 4 and a bonus of 5, TargetSpins
				// becomes 9.
				TargetSpins = (int)((TargetSpins > 0 ? TargetSpins : RemainingSpins) + bonus);
				ExtraSpins += bonus;
					
				PlayBell = true;
				CSEAchievements.QueueAchievement(49);
				FreeGamesLabel.SetCaption(new StringBuilder().append(ExtraSpins).append(" Extra Games").toString());
			}
		}
		
		if (FeatureActive)
		{
			// Feature wins build up in the accumulator display and in SpinWinnings as well as in
			// Winnings.
			AccumulatorBonus.SetCurrentValue(AccumulatorBonus.GetCurrentValue() + CurrentWinnings);
			SpinWinnings += CurrentWinnings;
		}
		
		if (FeatureActive)
		{
			PandaJackpot += ItemSize.JackpotFactor[ItemSize.PayLevel] * CurrentWinnings;
			// The jackpot grows by a pay-level factor of each feature win and is clamped at
			// ItemSize.MaxJackpot.
			PandaJackpot = Math.min(ItemSize.MaxJackpot, PandaJackpot);
			Winnings.value += CurrentWinnings;
			LargestFeatureWin[CurrentPlayerID] = Math.max(LargestFeatureWin[CurrentPlayerID], Winnings.value);
		}
		else
		{
			// The streak counts only consecutive winning spins outside the feature; a spin with no
			// win resets it to 0.
			if (CurrentWinnings > 0)
				winingSpins++;
			else
				winingSpins = 0;
			
			// These ifs are independent, so a streak of 10 queues the 3, 5 and 10 tiers together,
			// unlike the plane chain above.
			if (winingSpins >= 3)
			{
				CSEAchievements.QueueAchievement(58);			
			}
			if (winingSpins >= 5)
			{
				CSEAchievements.QueueAchievement(59);			
			}
			if (winingSpins >= 10)
			{
				CSEAchievements.QueueAchievement(60);			
			}
			if (winingSpins >= 15)
			{
				CSEAchievements.QueueAchievement(61);			
			}
			if (winingSpins >= 20)
			{
				CSEAchievements.QueueAchievement(62);			
			}
			
			Winnings.value += CurrentWinnings;
			LargestWin[CurrentPlayerID] = Math.max(LargestWin[CurrentPlayerID], Winnings.value);
		}
		
		CSEAchievements.SetReelset(reelset);
		CSEAchievements.CheckAchievements();
		
		// The thresholds test the running Winnings total, not this spin's win, so every tier at or
		// below it is queued again on each call.
		if (Winnings.value >= 5000)
		{
			CSEAchievements.QueueAchievement(28);			
		}
		if (Winnings.value >= 10000)
		{
			CSEAchievements.QueueAchievement(29);			
		}
		if (Winnings.value >= 50000)
		{
			CSEAchievements.QueueAchievement(30);			
		}
		if (Winnings.value >= 75000)
		{
			CSEAchievements.QueueAchievement(31);			
		}
		if (Winnings.value >= 100000)
		{
			CSEAchievements.QueueAchievement(32);			
		}
		if (Winnings.value >= 250000)
		{
			CSEAchievements.QueueAchievement(33);			
		}
		if (Winnings.value >= 1000000)
		{
			CSEAchievements.QueueAchievement(34);			
		}
		if (Winnings.value >= 2000000)
		{
			CSEAchievements.QueueAchievement(35);			
		}
		if (Winnings.value >= 3000000)
		{
			CSEAchievements.QueueAchievement(36);			
		}
		if (Winnings.value >= 4000000)
		{
			CSEAchievements.QueueAchievement(37);			
		}
		if (Winnings.value >= 5000000)
		{
			CSEAchievements.QueueAchievement(38);			
		}
		
		if (GamesPlayed[CurrentPlayerID] >= 1000)
		{
			CSEAchievements.QueueAchievement(40);			
		}
		if (GamesPlayed[CurrentPlayerID] >= 2500)
		{
			CSEAchievements.QueueAchievement(41);			
		}
		if (GamesPlayed[CurrentPlayerID] >= 5000)
		{
			CSEAchievements.QueueAchievement(42);			
		}
		if (GamesPlayed[CurrentPlayerID] >= 7500)
		{
			CSEAchievements.QueueAchievement(43);			
		}
		if (GamesPlayed[CurrentPlayerID] >= 10000)
		{
			CSEAchievements.QueueAchievement(44);			
		}
		if (GamesPlayed[CurrentPlayerID] >= 15000)
		{
			CSEAchievements.QueueAchievement(45);			
		}
		if (GamesPlayed[CurrentPlayerID] >= 20000)
		{
			CSEAchievements.QueueAchievement(46);			
		}
		if (GamesPlayed[CurrentPlayerID] >= 25000)
		{
			CSEAchievements.QueueAchievement(47);			
		}
		if (GamesPlayed[CurrentPlayerID] >= 30000)
		{
			CSEAchievements.QueueAchievement(48);			
		}
		
		// With the win counter on, the display counts up toward the new total; with it off, the
		// display jumps straight to the total.
		if (winCounterOn[CurrentPlayerID])
		{
			WinningsCounter.SetTargetValue(Winnings.value);	
		}
		else
		{
			WinningsCounter.SetCurrentValue(Winnings.value);
		}
		
		if (FeatureActive && MultiReelsets)
		{
			if (winCounterOn[CurrentPlayerID])
			{
				// The new value is built on the target rather than the current value, so a win
				// that lands while an earlier count-up is still running is not lost.
				FeatureWins.get(reelset).SetTargetValue(FeatureWins.get(reelset).GetTargetValue() + CurrentWinnings, 0.3f);
			}
			else
			{
				FeatureWins.get(reelset).SetCurrentValue(FeatureWins.get(reelset).GetTargetValue() + CurrentWinnings);
			}
		}
		
		if (Winnings.value > 0 && !FeatureActive)
		{
			gambleButton.SetActive();
			rouletteButton.SetActive();
			blackjackButton.SetActive();
			HighlightGamble();
			HighlightRoulette();
			HighlightBlackjack();
		}
		
		// The first paying line starts the flash cycle. paylineFlashTime and currentPayline record
		// where the cycle stands for this reelset.
		if (paylines.size() != 0)
		{
			paylineFlashTime = TPlatform.GetInstance().Timer();
			currentPayline.put(reelset, 0);
			reelset.AnimatePayline(paylines.get(0));
			// Which button array is flashed depends on whether 25 lines are active. The paying
			// line index is used directly as the button index.
			if (ActivePaylines[CurrentPlayerID] == 25)
				PaylineButtons[paylines.get(0)].SetFlashing(true);
			else
				PaylineButtons50[paylines.get(0)].SetFlashing(true);
			// Wildcard overlays are rebuilt so they show over the payline now animating.
			DeleteWildcardOverlays(reelset);
			AddWildcardOverlays(true, reelset);
		}
		
		boolean somethingChanged = false;
		for (int i = 0; i < reelset.GetReelCount(); i++)
		{
			for (int j = 0; j < reelset.GetVisibleSymbols(i); j++)
			{
				switch (reelset.GetSymbolID(i, j))
				{
					case 14:
					{
						for (int k = 0; k < reelset.GetOverlayCount(); k++)
						{
							TPoint pos = new TPoint();
							reelset.GetOverlayLocation(k, pos);
							if (pos.x == i && pos.y == j)
							{
								// Matching overlays are sped up only while their symbol animates.
								if (reelset.IsReelItemAnimated(i, j))
								{
									reelset.SetOverlayAnimationSpeed(k, 0.25f);
								}
							}
						}
						if (reelset.IsReelItemAnimated(i, j))
						{
							reelset.HighlightSymbol(i, j);
							somethingChanged = true;
						}
						// In autoplay without ultra-fast mode, symbol animations play once instead
						// of looping, so the next spin is not held up.
						if (!ultraFastMode[CurrentPlayerID] && AutoPlay)
						{
							reelset.SetAnimationLoop(i, j, false);
						}
						break;
					}
					
					case 5:
					{
						TRect scatterCenter = new TRect(20, 18, 100, 89);
						for (int k = 0; k < reelset.GetOverlayCount(); k++)
						{
							TPoint pos = new TPoint();
							reelset.GetOverlayLocation(k, pos);
							if (pos.x == i && pos.y == j)
							{
								if (reelset.IsReelItemAnimated(i, j))
								{
									reelset.SetOverlay(k, scatterOverlay, scatterCenter);
								}
								// A scatter overlay that does not animate gets speed 0, which
								// freezes it on its current frame.
								reelset.SetOverlayAnimationSpeed(k, reelset.IsReelItemAnimated(i, j) ? 0.25f : 0);
							}
						}
						if (reelset.IsReelItemAnimated(i, j))
						{
							reelset.HighlightSymbol(i, j);
							somethingChanged = true;
						}
						if (!ultraFastMode[CurrentPlayerID] && AutoPlay)
						{
							reelset.SetAnimationLoop(i, j, false);
						}
						break;
					}
					
					default:
						break;
				}
			}
		}
		
		// If no symbol was highlighted and no line paid, the whole reelset is highlighted instead.
		if (!somethingChanged && paylines.size() == 0)
		{
			reelset.FullHighlight();
		}
		
		if (!FeatureActive && playWinMusic[CurrentPlayerID] && Winnings.value > 0)
		{
			SESound.PlayMusic(WinMusic[(int)SECore.RANDOM(6)]);
		}
		
		if (CurrentWinnings >= BetAmount[CurrentPlayerID] * ItemSize.BIG_WIN_LIMIT)
			AddBigWin(reelset);
		
		// A win of at least BetAmount times ItemSize.BIG_WIN_LIMIT counts as big. The fountain
		// goes to the reelset's own feature counter only in multi-reelset feature play.
		if (CurrentWinnings >= BetAmount[CurrentPlayerID] * ItemSize.BIG_WIN_LIMIT && winCounterOn[CurrentPlayerID])
		{
			AddMiniFountain(FeatureActive && MultiReelsets ? FeatureWins.get(reelset) : WinningsCounter);
		}
	}
	
	/**
	 * Each AddFlyingLady event binds one reelset to one lady index (0-7). Its first callback
	 * rebuilds overlays for that lady index; its second rebuilds them with no index.
	 */
	public static class AddFlyingLady11 extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mAddFlyingLady(m.reelSet1, 0, new SECore.CSEEvent()
			{
				public void Process()
				{
					m.DeleteWildcardOverlays(m.reelSet1);
					m.AddWildcardOverlays(false, m.reelSet1, 0);
				}
			}, new SECore.CSEEvent()
			{
				public void Process()
				{
					m.DeleteWildcardOverlays(m.reelSet1);
					m.AddWildcardOverlays(false, m.reelSet1);
				}
			});
		}
	}
	
	public static class AddFlyingLady12 extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mAddFlyingLady(m.reelSet1, 1, new SECore.CSEEvent()
			{
				public void Process()
				{
					m.DeleteWildcardOverlays(m.reelSet1);
					m.AddWildcardOverlays(false, m.reelSet1, 1);
				}
			}, new SECore.CSEEvent()
			{
				public void Process()
				{
					m.DeleteWildcardOverlays(m.reelSet1);
					m.AddWildcardOverlays(false, m.reelSet1);
				}
			});
		}
	}
	
	public static class AddFlyingLady23 extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mAddFlyingLady(m.reelSet2, 2, new SECore.CSEEvent()
			{
				public void Process()
				{
					m.DeleteWildcardOverlays(m.reelSet2);
					m.AddWildcardOverlays(false, m.reelSet2, 2);
				}
			}, new SECore.CSEEvent()
			{
				public void Process()
				{
					m.DeleteWildcardOverlays(m.reelSet2);
					m.AddWildcardOverlays(false, m.reelSet2);
				}
			});
		}
	}
	
	public static class AddFlyingLady24 extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mAddFlyingLady(m.reelSet2, 3, new SECore.CSEEvent()
			{
				public void Process()
				{
					m.DeleteWildcardOverlays(m.reelSet2);
					m.AddWildcardOverlays(false, m.reelSet2, 3);
				}
			}, new SECore.CSEEvent()
			{
				public void Process()
				{
					m.DeleteWildcardOverlays(m.reelSet2);
					m.AddWildcardOverlays(false, m.reelSet2);
				}
			});
		}
	}
	
	public static class AddFlyingLady35 extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mAddFlyingLady(m.reelSet3, 4, new SECore.CSEEvent()
			{
				public void Process()
				{
					m.DeleteWildcardOverlays(m.reelSet3);
					m.AddWildcardOverlays(false, m.reelSet3, 4);
				}
			}, new SECore.CSEEvent()
			{
				public void Process()
				{
					m.DeleteWildcardOverlays(m.reelSet3);
					m.AddWildcardOverlays(false, m.reelSet3);
				}
			});
		}
	}
	
	public static class AddFlyingLady36 extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mAddFlyingLady(m.reelSet3, 5, new SECore.CSEEvent()
			{
				public void Process()
				{
					m.DeleteWildcardOverlays(m.reelSet3);
					m.AddWildcardOverlays(false, m.reelSet3, 5);
				}
			}, new SECore.CSEEvent()
			{
				public void Process()
				{
					m.DeleteWildcardOverlays(m.reelSet3);
					m.AddWildcardOverlays(false, m.reelSet3);
				}
			});
		}
	}
	
	public static class AddFlyingLady47 extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mAddFlyingLady(m.reelSet4, 6, new SECore.CSEEvent()
			{
				public void Process()
				{
					m.DeleteWildcardOverlays(m.reelSet4);
					m.AddWildcardOverlays(false, m.reelSet4, 6);
				}
			}, new SECore.CSEEvent()
			{
				public void Process()
				{
					m.DeleteWildcardOverlays(m.reelSet4);
					m.AddWildcardOverlays(false, m.reelSet4);
				}
			});
		}
	}
	
	public static class AddFlyingLady48 extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mAddFlyingLady(m.reelSet4, 7, new SECore.CSEEvent()
			{
				public void Process()
				{
					m.DeleteWildcardOverlays(m.reelSet4);
					m.AddWildcardOverlays(false, m.reelSet4, 7);
				}
			}, new SECore.CSEEvent()
			{
				public void Process()
				{
					m.DeleteWildcardOverlays(m.reelSet4);
					m.AddWildcardOverlays(false, m.reelSet4);
				}
			});
		}
	}
	
	String[] WinMusic;
	float PandaJackpot;
	int winingSpins;
	CSEImage[] flyingLadies;
	CSEImage[] PaylineButtons;
	CSEImage[] PaylineButtons50;
}
