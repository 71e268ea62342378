package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEBlackjack;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TTexture;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame {
	public enum TGameType {kRegularGames, kFreeGames};
	
	CSEReelSet reelSet1 = null;
	CSEReelSet reelSet2 = null;
	CSEReelSet reelSet3 = null;
	CSEReelSet reelSet4 = null;
	
	CSEButton spinButton = null;
	CSEButton gambleButton = null;
	CSEButton rouletteButton = null;
	CSEButton autoplayButton = null;
	CSEButton blackjackButton = null;
	
	CSEFireworks spinFireworks = null;
	CSEFireworks gambleFireworks = null;
	CSEFireworks rouletteFireworks = null;
	CSEFireworks blackjackFireworks = null;

	CSEDialog BlackjackDialog = null;
	CSEDialog NewHighScoreDialog = null;
	
	CSELabel ScoreLabel = null;
	CSECounter WinningsCounter = null;
	HashMap<CSEReelSet, CSECounter> FeatureWins = new HashMap<>();
	HashMap<CSEReelSet, Vector<Integer>> validPaylines;
	
	HashMap<CSEReelSet, CSEImage> BigWins = new HashMap<>();
	
	CSEDialog PaytableDialog = null;
	CSEBlackjack Blackjack = null;
	
	CSELabel FreeGamesLabel = null;
	CSECounter BaronsBonus = null;
	
	int totalFeaturePlanes = 0;
	int shotFeaturePlanes = 0;
	CSEDialog FeatureTotalDialog = null;
	CSETimer GameTimer = null;
	
	int CurrentPlayerID = 0;
	float BankBalance[] = {-1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f};
	boolean ultraFastMode[] = FULL_FALSE();
	int reelCount[] = {5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
	int ActivePaylines[] = {25, 25, 25, 25, 25, 25, 25, 25, 25, 25};
	boolean playMaxiCash[] = FULL_TRUE();
	boolean playMaxiCashOnline[] = FULL_FALSE();
	float SessionSpendings[] = FULL_ZERO();
	float SessionWins[] = FULL_ZERO();
	long GamesPlayed[] = FULL_ZERO_LONG();
	long LastFeatureSpins[] = FULL_ZERO_LONG();
	float BetAmount[] = FULL_ZERO();
	boolean AutoPlay = false;
	boolean AutoClick = false;
	long AutoClickStart = 0;
	boolean FeatureActive = false;
	HashMap<CSEReelSet, Boolean> CanEnable = new HashMap<>();
	HashMap<CSEReelSet, Boolean> CanStop = new HashMap<>();
	HashMap<CSEReelSet, Boolean> canRespin;
	boolean ActivateFeature = false;
	boolean ActivateJackpot = false;
	float CreditsSpent = 0.0f;
	float oldWins;
	
	TGameType GameType = TGameType.kRegularGames;
	float RemainingSpins = 0.0f;
	int TargetSpins = -1;
	int ExtraSpins = 0;
	boolean Reelmania = false;
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
	float SpinWinnings = 0.0f;
	float WinMultiplier = 1.0f;
	int shimmerStart;
	
	int jackpotReelsets;
	boolean AutoplayWasDown;
	boolean MultiReelsets;
	
	String WinMusic[];
	CSEImage flyingLadies[];
	long CurrentFeatureSpins;
	
	CSEImage PaylineButtons[];
	CSEImage PaylineButtons50[];
	
	CSEButton flyingLadiesBack;
	
	void BlackJackClick()
	{
		if (!AutoPlay)
		{
			SESound.StopAllMusic();
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			
			// The dialog starts one screen height above the view and slides down to 0.
			BlackjackDialog.SetBounds(0, -768, 1024, 768);
			BlackjackDialog.SetTargetCoordinate(0);
			BlackjackDialog.Enable();
			BlackjackDialog.BringToFront();
			BlackjackDialog.PopIn();
			BlackjackDialog.FadeIn();
			BlackjackDialog.SetModal(true);
			
			TTexture.Flush(0.0);
			
			// Winnings before the gamble are kept in oldWins, and the counter is snapped to its
			// target so the gamble starts from the shown value.
			oldWins = Winnings.value;	
			WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
			
			Blackjack.SetTotalBalance(Score[CurrentPlayerID], ScoreLabel);
			Blackjack.Gamble(Winnings);
			
			gambleButton.SetActive(false);
			rouletteButton.SetActive(false);
			blackjackButton.SetActive(false);
			
			GameTimer.Disable();
			
			SECore.DestroyGameWindow(FeatureTotalDialog);
			FeatureTotalDialog = null;
		}
	}
	
	void AutoplayClick()
	{
		if (FeatureActive)
		{
			// During a feature, autoplay only records the button state and changes its image;
			// AutoPlay itself is left alone.
			AutoplayWasDown = !AutoplayWasDown;
			
			if (AutoplayWasDown)
			{
				autoplayButton.SetNormalID(1);
				autoplayButton.SetMouseoverID(1);
			}
			else
			{
				autoplayButton.SetNormalID(0);
				autoplayButton.SetMouseoverID(0);
			}
		}
		else
		{
			AutoPlay = !AutoPlay;
			// Turning autoplay on also spins at once if the spin button is usable.
			if ((AutoPlay) && (spinButton.IsActive())) SpinClick();
			if (AutoPlay)
			{
				autoplayButton.SetNormalID(1);
				autoplayButton.SetMouseoverID(1);
			}
			else
			{
				autoplayButton.SetNormalID(0);
				autoplayButton.SetMouseoverID(0);
			}
		}
	}
	
	void PaysClick()
	{
		PaytableClick();
	}
	
	void PrepareForSpin(CSEReelSet reelset)
	{
		CanStop.put(reelset, true);
		canRespin.put(reelset, true);
	}
	
	/**
	 * Each reel gets its own spin length, 20 plus 9 per reel index, so on five reels they stop in
	 * order at 20, 29, 38, 47 and 56.
	 */
	void SpinReelset(CSEReelSet reelset)
	{
		for (int i = 0; i < reelset.GetReelCount(); i++) reelset.Spin(i, i * 9 + 20);
		
		PrepareForSpin(reelset);
	}
	
	void SpinReelset1()
	{
		SpinReelset(reelSet1);
	}
	
	void SpinReelset2()
	{
		SpinReelset(reelSet2);
	}
	
	void SpinReelset3()
	{
		SpinReelset(reelSet3);
	}
	
	void SpinReelset4()
	{
		SpinReelset(reelSet4);
	}
	
	void SpinReelsets()
	{
		AutoClickStart = 0;
		
		SpinReelset1();
		if (MultiReelsets)
		{
			SpinReelset2();
			SpinReelset3();
			SpinReelset4();
		}
	}
	
	// Returns true when the reelset is not ready for a new spin
	boolean DelaySpin(final CSEReelSet reelset, SECore.CSEEvent spin, int id)
	{
		boolean status = false;
		
		if (CSEAchievements.IsDialogShowing()) status = true; else
		if (!CanEnable.get(reelset)) status = true; else
		if ((FeatureActive) && (flyingLadiesBack != null)) status = true; else
		if (BigWins.get(reelset) != null) status = true; else
		if ((reelset.Spinning()) && (((flyingLadies[id * 2] == null) && (flyingLadies[id * 2 + 1] == null)) || (!FeatureActive)))
		{
			if (CanStop.get(reelset))
			{
					canRespin.put(reelset, false);
					reelset.Terminate(true);
					CanStop.put(reelset, false);
					spinButton.SetActive(false);
			}
			status = true;
		}
		// CanEnable is set to true only when no check blocked the spin, so a reelset that was
		// blocked once stays blocked until something else sets it back.
		if (!status)
		{
			CanEnable.put(reelset, true);
		}
		return status; 
	}
	
	void STOP_REELSET(CSEReelSet reelset)
	{
		// At most 10 Stop attempts, so a reelset that keeps reporting Running cannot hang this
		// loop.
		for (int tt = 0; tt < 10 && reelset.Running(); tt++)
		{
			reelset.Stop();
			reelset.TerminateAnimations();
		}
	}
	
	void StopReelsets()
	{
		STOP_REELSET(reelSet1);
		// Reelsets 2 to 4 are stopped only when a feature is active and MultiReelsets is set; both
		// conditions must hold.
		if (FeatureActive)
		if (MultiReelsets)
		{
			STOP_REELSET(reelSet2);
			STOP_REELSET(reelSet3);
			STOP_REELSET(reelSet4);				
		}
	}
	
	boolean AllowSpin()
	{
		boolean okay = true;
		
		// The else chain checks reelsets 2 to 4 only when reelset 1 is neither spinning nor still
		// stoppable.
		if (reelSet1.Spinning()) okay = false;
		else
			if (CanStop.get(reelSet1)) okay = false;
		else
			if (MultiReelsets)
			{		
				if ((reelSet2.Spinning()) || (CanStop.get(reelSet2))) okay = false;
				if ((reelSet3.Spinning()) || (CanStop.get(reelSet3))) okay = false;
				if ((reelSet4.Spinning()) || (CanStop.get(reelSet4))) okay = false;
			}
		
		return okay;
	}
	
	void DisableSpinButton()
	{
		// The button is switched off only when no reelset can enable it. EnableSpinButton below
		// needs all of them, so the two are deliberately asymmetric.
		boolean alive = CanEnable.get(reelSet1);
		
		if ((FeatureActive) && (MultiReelsets))
		{
			alive = (alive) || (CanEnable.get(reelSet2)) ? true : false;
			alive = (alive) || (CanEnable.get(reelSet3)) ? true : false;
			alive = (alive) || (CanEnable.get(reelSet4)) ? true : false;
		}
		
		if (!alive) spinButton.SetActive(false);
	}
	
	void EnableSpinButton()
	{
		boolean alive = CanEnable.get(reelSet1);
		if ((FeatureActive) && (MultiReelsets))
		{
			alive = (alive) && (CanEnable.get(reelSet2)) ? true : false;
			alive = (alive) && (CanEnable.get(reelSet3)) ? true : false;
			alive = (alive) && (CanEnable.get(reelSet4)) ? true : false;
		}
		
		if (alive) spinButton.SetActive(true);
	}
	
	void SpinClick()
	{
		if ((FeatureActive) && (MultiReelsets))
		CSEAchievements.QueueAchievement(63);
				
		if ((FeatureActive) && ((int)RemainingSpins <= 0) && (shotFeaturePlanes == totalFeaturePlanes) && (shotFeaturePlanes != 0))
		if (MultiReelsets) CSEAchievements.QueueAchievement(79); else CSEAchievements.QueueAchievement(78);
			
		// A feature spin may start only while no target count is set or the target still equals
		// the remaining spins.
		if ((GameTimer.IsEnabled()) && (!ActivateFeature) && (!PaytableDialog.IsEnabled()) &&
			((!FeatureActive) || (TargetSpins <= 0) || (TargetSpins == RemainingSpins)))
		{
			boolean status1 = DelaySpin(reelSet1, new SECore.CSEEvent() { @Override public void Process() { SpinReelset1(); } }, 0);
			boolean status2 = false;
			boolean status3 = false;
			boolean status4 = false;
			
			if ((FeatureActive) && (MultiReelsets))
			{
				status2 = DelaySpin(reelSet2, new SECore.CSEEvent() { @Override public void Process() { SpinReelset2(); } }, 1);
				status3 = DelaySpin(reelSet3, new SECore.CSEEvent() { @Override public void Process() { SpinReelset3(); } }, 2);
				status4 = DelaySpin(reelSet4, new SECore.CSEEvent() { @Override public void Process() { SpinReelset4(); } }, 3);			
			}
			
			WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
			
			if ((FeatureActive) && (MultiReelsets)) 
			{
				CSECounter counter;
				
				counter = FeatureWins.get(reelSet1); counter.SetCurrentValue(counter.GetTargetValue());
				counter = FeatureWins.get(reelSet2); counter.SetCurrentValue(counter.GetTargetValue());
				counter = FeatureWins.get(reelSet3); counter.SetCurrentValue(counter.GetTargetValue());
				counter = FeatureWins.get(reelSet4); counter.SetCurrentValue(counter.GetTargetValue());
			}
			
			// If any reelset is still busy, this click was only a stop or a delay; no new spin is
			// charged or started.
			if (status1 || status2 || status3 || status4)
			{
				DisableSpinButton();
			}
			else
			{
				if (FeatureTotalDialog != null)
				{
					SESound.StopAllSounds();
					
					SECore.DestroyGameWindow(FeatureTotalDialog);
					FeatureTotalDialog = null;
				}
			
				if (ActivateJackpot)
				{
					SESound.PlaySoundFX("sounds/jackpot-beginning.ogg");
					GameTimer.Disable();
					ActivateJackpot = false;
					
					// The jackpot feature starts through a global event registered with 1000 and
					// false, with the game timer off, so the opening sound plays first.
					SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
						@Override 
						public void Process() {
							
							InitializeJackpotFeature();
							
						}
					}, 1000, false);				
					
				}
				else
				if (!FeatureActive || (int)RemainingSpins > 0 || GameType != TGameType.kFreeGames)
				{
					
					if (SECore.IsChild(NewHighScoreDialog))
					{
						NewHighScoreDialog.PopOut();
						NewHighScoreDialog.FadeBackground(0.5f, 1.0f);
						NewHighScoreDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_BottomToTop);
						NewHighScoreDialog.SetOnTransitionEnd(null);
						NewHighScoreDialog = null;
					}
					else
					{
						NewHighScoreDialog = null;
					}
					
					if (!FeatureActive)	SESound.PlaySoundFX("sounds/buttonpress.ogg");
					
					for (int i = 0; i < 6; i++) SESound.StopMusic(WinMusic[i]);
					
					SECore.DestroyGameWindow(spinFireworks);
					spinFireworks = null;
					SECore.DestroyGameWindow(gambleFireworks);
					gambleFireworks = null;
					SECore.DestroyGameWindow(rouletteFireworks);
					rouletteFireworks = null;
					SECore.DestroyGameWindow(blackjackFireworks);
					blackjackFireworks = null;
					
					if (!FeatureActive)
					{
						FreeGamesLabel.SetCaption("");
						
						WinningsCounter.SetCurrentValue(0);
						WinningsCounter.SetTargetValue(0);
						
						// The previous spin's winnings are banked into the score before the new
						// bet is taken, so they count toward covering it.
						Score[CurrentPlayerID].value += Winnings.value;
						SessionWins[CurrentPlayerID] += Winnings.value;
						Winnings.value = 0;
						
						reelSet1.SetSpinSpeed(((reelSet1.GetVisibleSymbols() == 3)) ? 54 : 40);
					}
					else
					{
						// Each free spin uses one remaining spin, and TargetSpins counts down
						// alongside while it is positive.
						RemainingSpins--;
						if (TargetSpins > 0) TargetSpins--;
						FreeGamesLabel.SetCaption(String.valueOf((int)RemainingSpins) + " " + SECore.GET_STRING("freeGames"));
					}
					
					SaveGameData(true, false);
					
					StopReelsets();
					
					if (!FeatureActive)
					{
						Score[CurrentPlayerID].value -= BetAmount[CurrentPlayerID];
						// When the bet leaves the score negative, ten bets are borrowed from the
						// bank balance. For example, score 1 and bet 2 give -1, then +20 gives 19
						// and the bank drops by 20.
						if (Score[CurrentPlayerID].value < 0)
						{
							SESound.PlaySoundFX("sounds/borrowcash.ogg");
							Score[CurrentPlayerID].value += 10 * BetAmount[CurrentPlayerID];
							BankBalance[CurrentPlayerID] -= 10 * BetAmount[CurrentPlayerID];
						}	
						
						SessionSpendings[CurrentPlayerID] += BetAmount[CurrentPlayerID];
						// CreditsSpent grows only when one of the MaxiCash modes is on for this
						// player.
						if ((playMaxiCash[CurrentPlayerID]) || (playMaxiCashOnline[CurrentPlayerID])) CreditsSpent += BetAmount[CurrentPlayerID];
						ScoreLabel.SetCaption(Score[CurrentPlayerID].value);
					}
					
					if (!FeatureActive)
					{
						boolean found = false;
						// Symbols past index 14 are trimmed after a feature, and the reels are
						// reshuffled only if any were removed.
						while (reelSet1.GetSymbolCount() > 15)
						{
							reelSet1.RemoveSymbol(reelSet1.GetSymbolCount() - 1);
							found = true;
						}
						if (found) reelSet1.RandomizeReels();
					}
					
					if (!FeatureActive)
					{
						if ((reelSet1.GetSymbolMaxShows(14, 0)) != 0)
						{
							reelSet1.SetSymbolMaxShows(14, 0);
							reelSet1.RandomizeReels();
						}
						else
						{
							reelSet1.RandomizeReelsBack();
						}
					}
					else
					if (GameType == TGameType.kFreeGames)
					{
						reelSet1.RandomizeReelsBack();
						
						if (MultiReelsets)
						{
							reelSet2.RandomizeReelsBack();
							reelSet3.RandomizeReelsBack();
							reelSet4.RandomizeReelsBack();						
						}
					}
					
					reelSet1.FullHighlight();
					reelSet1.DeleteAllOverlays();
					AddScatterUnderlays(reelSet1);
					AddWildcardOverlays(false, reelSet1);
					
					if ((GameType == TGameType.kFreeGames) && MultiReelsets)
					{
						reelSet2.FullHighlight();
						reelSet2.DeleteAllOverlays();
						AddScatterUnderlays(reelSet2);
						AddWildcardOverlays(false, reelSet2);
						
						reelSet3.FullHighlight();
						reelSet3.DeleteAllOverlays();
						AddScatterUnderlays(reelSet3);
						AddWildcardOverlays(false, reelSet3);
						
						reelSet4.FullHighlight();
						reelSet4.DeleteAllOverlays();
						AddScatterUnderlays(reelSet4);
						AddWildcardOverlays(false, reelSet4);
					}
					
					// 25 active paylines use the 26-entry button set; any other count uses the
					// 50-entry set.
					if (ActivePaylines[CurrentPlayerID] == 25)
					{
						for (int i = 0; i < 26; i++) 
						{
							PaylineButtons[i].SetFlashing(false);
						}
					}
					else 
					{
						for (int i = 0; i < 50; i++) 
						{
							PaylineButtons50[i].SetFlashing(false);
						}
					}
					
					
					SpinReelsets();
					
					AutoClick = false;
					validPaylines.clear();
					
					GamesPlayed[CurrentPlayerID]++;
					ExtraSpins = 0;
					shimmerStart = 0; 
					jackpotReelsets = 0;		
					
					if (!FeatureActive)
					{
						LastFeatureSpins[CurrentPlayerID]++;
					}
					else
					{
						CurrentFeatureSpins++;
					}
					
					DisableButtons();
					
					gambleButton.SetActive(false);
					rouletteButton.SetActive(false);											
					blackjackButton.SetActive(false);
					
					// The previous feature spin's win is handed to the bonus counter and cleared
					// before the next spin adds to it.
					if ((FeatureActive) && (SpinWinnings != 0))
					{
						BaronsBonus.SetCurrentValue(SpinWinnings);
						SpinWinnings = 0;
					}
					
					boolean status = false;
					
					if ((FeatureActive)) status = AddFlyingLadies(); else status = false;
					
					// Ultra fast mode ends the spin at once unless flying ladies were just added,
					// so their animation is not cut off.
					if ((ultraFastMode[CurrentPlayerID]) && (!status))
					{
						reelSet1.Terminate();
						if (MultiReelsets)
						{
							reelSet2.Terminate();
							reelSet3.Terminate();
							reelSet4.Terminate();
						}
					}
				}
				else
				{
					spinButton.SetActive(false);	
					DeactivateFeature();			
				}
			}
		}		
	}
	
	boolean GetSymbolPayout(int symbolID, int apparitions, SECore.FloatPtr winnings)
	{
		return GetSymbolPayout(symbolID, apparitions, winnings, true);
	}
	
	boolean GetSymbolPayout(int symbolID, int apparitions, SECore.FloatPtr winnings, boolean divide)
	{
		// Symbol ids above 12 share row 12 of the payout table.
		symbolID = Math.min(12, symbolID);

		float betAmount = BetAmount[CurrentPlayerID];
		
		// With divide set, the bet is spread over the active lines, so bet 25 on 25 lines pays
		// table value times 1 per line, times WinMultiplier. The table column is apparitions - 1,
		// so apparitions must be at least 1.
		if (divide) betAmount /= ActivePaylines[CurrentPlayerID];
		
		winnings.value = WinMultiplier * betAmount *	
						 ItemSize.SymbolPayouts[ItemSize.PayLevel][symbolID][apparitions - 1];
		
		boolean success = (winnings.value > 0);
		
		return success;
	}
	
	boolean Symbol1Callback(int apparitions,	SECore.FloatPtr winnings)
	{
		return GetSymbolPayout(0, apparitions, winnings);
	}
	
	boolean Symbol2Callback(int apparitions,	SECore.FloatPtr winnings)
	{
		return GetSymbolPayout(1, apparitions, winnings);
	}
	
	boolean Symbol3Callback(int apparitions,	SECore.FloatPtr winnings)
	{
		return GetSymbolPayout(2, apparitions, winnings);
	}
	
	boolean Symbol4Callback(int apparitions,	SECore.FloatPtr winnings)
	{
		return GetSymbolPayout(3, apparitions, winnings);
	}
	
	boolean Symbol5Callback(int apparitions,	SECore.FloatPtr winnings)
	{
		return GetSymbolPayout(4, apparitions, winnings);
	}
	
	boolean Symbol6Callback(int apparitions,	SECore.FloatPtr winnings)
	{
		// Symbol 6 pays on the whole bet during play and per line only while the paytable is
		// shown.
		return GetSymbolPayout(5, apparitions, winnings, PaytableDialog.IsEnabled());
	}
				
	boolean Symbol6FeatureCallback(int apparitions,	SECore.FloatPtr winnings)
	{
		if (PaytableDialog.IsEnabled()) return(apparitions >= 3);
		
		// Seven-reel games need 4 of this symbol to trigger the feature and 5 for multiple
		// reelsets. Other reel counts need 3 and 4.
		if (apparitions >= ((reelCount[CurrentPlayerID] == 7) ? 4 : 3))
		{
			
			// No new feature is triggered while one runs, but 3 or more symbols still count as a
			// hit.
			if (FeatureActive) return false;
			
			ActivateFeature = true;
			MultiReelsets = (apparitions >= ((reelCount[CurrentPlayerID] == 7) ? 5 : 4));
			Reelmania = false;
			RemainingSpins = 10;
			WinMultiplier = 1.0f;
		}
		// The result is a hit at 3 or more even when the count was too low to trigger the feature
		// on seven reels.
		return(apparitions >= 3);
	}
							
	boolean JackpotSymbolCallback(int apparitions,	SECore.FloatPtr winnings)
 {
		if (apparitions >= 3) 
		{
			// Counts every reelset that landed the jackpot; the flag is acted on at the next spin
			// click.
			jackpotReelsets++;
			ActivateJackpot = true;				
			
			return true; 
		}
		else
		{
			return false;
		}
	}
}
