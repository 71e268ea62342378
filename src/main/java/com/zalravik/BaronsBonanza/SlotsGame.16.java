package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEAnimation;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEDouble;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TTexture;

public class SlotsGame {

	static SlotsGame m = null;

	CSEReelSet reelSet1 = null;
	CSEButton betUpButton = null;
	CSEButton betDownButton = null;
	CSEButton gambleButton = null;
	CSEButton rouletteButton = null;
	CSEButton blackjackButton = null;
	CSEDialog RouletteDialog = null;
	CSEDialog DoubleUpDialog = null;
	CSEDialog StatsScreen = null;
	CSELabel BetLabel = null;
	CSECounter WinningsCounter = null;
	CSEDialog PaytableDialog = null;
	CSEDouble DoubleUp = null;
	CSERealRoulette Roulette = null;
	CSELabel FreeGamesLabel = null;
	CSEDialog FeatureTotalDialog = null;

	CSEFont ArialBig;
	CSEFont ArialMed;
	CSEFont ArialSmall;
	CSEFont VerdanaBig;
	CSEFont VerdanaMed;
	CSEFont VerdanaSmall;
	CSEFont OptionsFont;

	CSEAnimation scatterOverlay;
	CSEAnimation scatterOverlayBig;
	CSEAnimation wildcardOverlay;
	CSEAnimation wildcardOverlayBig;
	CSEAnimation scatterShimmer;
	CSEAnimation jackpotOverlay;

	CSETexture particleGraphic;
	CSETexture starGraphic;
	CSETexture sparksGraphic;
	CSETexture brightStar;

	CSETimer GameTimer = null;

	float oldWins;

	int CurrentPlayerID = 0;
	/**
	 * There is one slot per player ID, ten in all. Every slot starts at -1000.
	 */
	float BankBalance[] = {-1000,-1000,-1000,-1000,-1000,-1000,-1000,-1000,-1000,-1000};
	/**
	 * Reel count starts at 5 for each player. This matches the minus-5 row offset used for
	 * PlayerHighScores.
	 */
	int reelCount[] = {5,5,5,5,5,5,5,5,5,5};
	float SessionSpendings[] = FULL_ZERO();
	float SessionWins[] = FULL_ZERO();
	long SessionRunningTime[] = FULL_ZERO_LONG();
	long GamesPlayed[] = FULL_ZERO_LONG();
	long FeaturesPlayed[] = FULL_ZERO_LONG();
	long AverageFeatureSpins[] = FULL_ZERO_LONG();
	long LastFeatureSpins[] = FULL_ZERO_LONG();
	/**
	 * DoubleupsWon and DoubleupsLost hold LongPtr objects, so code given a slot can update the
	 * count in place.
	 */
	SECore.LongPtr DoubleupsWon[] = FULL_ZERO_LONGPTR();
	SECore.LongPtr DoubleupsLost[] = FULL_ZERO_LONGPTR();
	float LargestWin[] = FULL_ZERO();
	float LargestFeatureWin[] = FULL_ZERO();
	float BetAmount[] = FULL_ZERO();

	boolean AutoPlay = false;
	int doubleUpWon;

	boolean FeatureActive = false;

	/**
	 * Winnings is wrapped in a FloatPtr so the gamble objects can write the result back into it.
	 */
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0);

	float PlayerHighScores[][]; // [reelcount - 5] [entry]
	String CreditsNames[][];
	int NamesCount[]; //count the number per group.
	int NamesCapacity[]; //capacity per group.
	int CategoryCount;
	int CategoryCapacity;

	void ShowStatsScreen() //set to modal
	{
		// The screen is built only when StatsScreen is null. A second call while the screen exists
		// does nothing, including the button sound.
		if (StatsScreen==null) {
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			StatsScreen = new CSEDialog(true);
			// The dialog starts just above the visible area, since its top equals minus its
			// height. It then slides down to y = 77.
			StatsScreen.SetBounds(126, -613, 771, 613);
			StatsScreen.SetTargetCoordinate(77.0f);
			StatsScreen.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
			StatsScreen.SetPopupSpeed(20);
			SECore.AdoptChild(StatsScreen);
			StatsScreen.SetModal(true);
			// The dialog is adopted by SECore and set to auto-delete, so its lifetime is managed
			// there rather than by this field.
			StatsScreen.SetAutoDelete();

			CSEImage statsBack = new CSEImage(CSETexture.Get("graphics/dialog.png"));
			CSELabel title = new CSELabel();
			title.SetCaptionAutoFormat(false);
			title.SetCaption(SECore.GET_STRING("stats_title"));
			title.SetFont(VerdanaMed, 32);
			title.SetBounds(92, 50, 307, 36);

			StatsScreen.AdoptChild(statsBack);
			StatsScreen.AdoptChild(title);
			statsBack.SetBounds(0, 0, 771, 613);

			CSEButton close = new CSEButton(CSETexture.Get("graphics/button-closeoptions.png"));
			INIT_OPTIONS_BUTTON(close, 72);
			close.SetonClick(new SECore.CSEEvent()
								{
									public void Process() {HideStatsScreen();}
								});
			close.SetBounds(285, 489, 198, 86);
			StatsScreen.AdoptChild(close);

			//Draw stats
			float labelTop = 105;
			// Each row sits 23 units below the previous one. Groups of rows are separated by an
			// extra 20.
			float labelStep = 23;
			float itemLeft = 92;
			float valueLeft = 367;

			CSELabel label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetCaption(SECore.GET_STRING("stats_balance") + " :");
			label.SetBounds((int)itemLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetBounds((int)valueLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);
			// Auto-format is turned on for money values. Counts such as games played are set
			// without it.
			label.SetCaptionAutoFormat();
			label.SetCaption(BankBalance[CurrentPlayerID]);
			labelTop += labelStep;

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetCaption(SECore.GET_STRING("stats_credits") + " :");
			label.SetBounds((int)itemLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetBounds((int)valueLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);
			label.SetCaptionAutoFormat();
			// Score is read per player like the other statistics, so all rows describe
			// CurrentPlayerID.
			label.SetCaption(Score[CurrentPlayerID].value);
			labelTop += labelStep;

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetCaption(SECore.GET_STRING("stats_spendings") + " :");
			label.SetBounds((int)itemLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetBounds((int)valueLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);
			label.SetCaptionAutoFormat();
			label.SetCaption(SessionSpendings[CurrentPlayerID]);
			labelTop += labelStep;

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetCaption(SECore.GET_STRING("stats_win") + " :");
			label.SetBounds((int)itemLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetCaptionAutoFormat();
			label.SetCaption(SessionWins[CurrentPlayerID]);
			label.SetBounds((int)valueLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);
			labelTop += labelStep;

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetCaption(SECore.GET_STRING("stats_runtime") + " :");
			label.SetBounds((int)itemLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);

			// SessionRunningTime is in milliseconds. For example, 3725000 ms shows as 01:02:05.
			// Hours are not wrapped at 24, so they can run past two digits.
			String hour = String.valueOf((int)(SessionRunningTime[CurrentPlayerID]/3600000));
			String minute = String.valueOf((int)(SessionRunningTime[CurrentPlayerID]/60000%60));
			String second = String.valueOf((int)(SessionRunningTime[CurrentPlayerID]/1000%60));
			// This pads to two digits only. A value that already has two or more digits is left as
			// it is.
			if(hour.length()<2) hour = "0" + hour;
			if(minute.length()<2) minute = "0" + minute;
			if(second.length()<2) second = "0" + second;

			label.SetCaption(hour + ":" + minute + ":" + second);
			label.SetBounds((int)valueLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);

			//Draw stats
			labelTop += labelStep + 20;

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetCaption(SECore.GET_STRING("stats_played") + " :");
			label.SetBounds((int)itemLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetCaption(GamesPlayed[CurrentPlayerID]);
			label.SetBounds((int)valueLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);
			labelTop += labelStep;

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetCaption(SECore.GET_STRING("stats_features") + " :");
			label.SetBounds((int)itemLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			// The average is shown as stored in AverageFeatureSpins. It is not computed here.
			label.SetCaption(FeaturesPlayed[CurrentPlayerID] + " (Av. " + AverageFeatureSpins[CurrentPlayerID] + " spins)");
			label.SetBounds((int)valueLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);
			labelTop += labelStep;

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetCaption(SECore.GET_STRING("stats_last") + " :");
			label.SetBounds((int)itemLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetCaption(LastFeatureSpins[CurrentPlayerID]);
			label.SetBounds((int)valueLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);
			labelTop += labelStep;

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetCaption(SECore.GET_STRING("stats_historical") + " :");
			label.SetBounds((int)itemLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetCaptionAutoFormat();

			// The high score rows are indexed by reel count minus 5, so a 5-reel game reads row 0.
			// Entry 0 of that row is shown as the historical best.
			label.SetCaption(PlayerHighScores[reelCount[CurrentPlayerID] - 5][0]);
			label.SetBounds((int)valueLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);
			labelTop += labelStep;

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetCaption(SECore.GET_STRING("stats_dblwon") + " :");
			label.SetBounds((int)itemLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetCaption(DoubleupsWon[CurrentPlayerID].value);
			label.SetBounds((int)valueLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);
			labelTop += labelStep;

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetCaption(SECore.GET_STRING("stats_dbllost") + " :");
			label.SetBounds((int)itemLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetCaption(DoubleupsLost[CurrentPlayerID].value);
			label.SetBounds((int)valueLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);

			labelTop += labelStep + 20;

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetCaption(SECore.GET_STRING("stats_largest") + " :");
			label.SetBounds((int)itemLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetCaptionAutoFormat();
			label.SetCaption(LargestWin[CurrentPlayerID]);
			label.SetBounds((int)valueLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);
			labelTop += labelStep;

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetCaption(SECore.GET_STRING("stats_maxfeature") + " :");
			label.SetBounds((int)itemLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);

			label = new CSELabel();
			label.SetFont(VerdanaMed, 28);
			label.SetCaptionAutoFormat();
			label.SetCaption(LargestFeatureWin[CurrentPlayerID]);
			label.SetBounds((int)valueLeft, (int)labelTop, 256, 41);

			StatsScreen.AdoptChild(label);
			labelTop += labelStep;

			StatsScreen.PopIn();
			// The background fade starts together with the pop-in.
			StatsScreen.FadeBackground(1,0.5f,0.025f);
		}
	}

	/**
	 * This drops references to overlays, fonts, textures and credits data. Dialogs, buttons and
	 * per-player statistics are kept.
	 */
	void FreeResources()
	{
		scatterOverlay = null;
		scatterOverlayBig = null;
		wildcardOverlay = null;
		wildcardOverlayBig = null;
		scatterShimmer = null;
		jackpotOverlay = null;

		CreditsNames = null;
		NamesCount = null;
		NamesCapacity = null;
		// The counts are reset together with the arrays they describe, so they never report
		// entries that are no longer held.
		CategoryCount = 0;
		CategoryCapacity = 0;

		ArialBig = null;
		ArialMed = null;
		ArialSmall = null;
		VerdanaBig = null;
		VerdanaMed = null;
		VerdanaSmall = null;
		OptionsFont = null;

		particleGraphic = null;
		starGraphic = null;
		sparksGraphic = null;
		brightStar = null;


	}

	void UpdateBetChangedText(int oldamount)
	{
		// The caption and button states change only when the bet actually moved.
		if (BetAmount[CurrentPlayerID]!=oldamount)
		{
			String caption;
			if (BetAmount[CurrentPlayerID]>oldamount) // Increased
				caption = "BET INCREASED TO $" + BetAmount[CurrentPlayerID]/25.0f + " PER LINE, PLAYING " + reelSet1.GetPaylineCount() + " LINES";
			else
				caption = "BET DECREASED TO $" + BetAmount[CurrentPlayerID]/25.0f + " PER LINE, PLAYING " + reelSet1.GetPaylineCount() + " LINES";
			FreeGamesLabel.SetCaption(caption);
			BetChangeCheck();
		}
	}

	void BetChangeCheck()
	{
		// The up button is turned off first. It is only switched back on when every check below
		// allows a higher bet.
		betUpButton.SetActive(false);
		boolean allowed=true;
		// Bets at or above table entries 12 and 15 are locked until 40 and 70 achievements
		// respectively have been won. At the pay level's maximum the up button always stays
		// inactive.
		if (BetAmount[CurrentPlayerID]>=ItemSize.betValues[12] && CSEAchievements.GetAchievementsWon()<40) allowed = false;
		if (BetAmount[CurrentPlayerID]>=ItemSize.betValues[15] && CSEAchievements.GetAchievementsWon()<70) allowed = false;
		if (BetAmount[CurrentPlayerID]>=ItemSize.MaxBet[ItemSize.PayLevel]) allowed = false;
		if (allowed && BetAmount[CurrentPlayerID]<ItemSize.MaxBet[ItemSize.PayLevel]) betUpButton.SetActive();
		// The down button stays enabled only while the bet is above 1.
		if (BetAmount[CurrentPlayerID]>1) betDownButton.SetActive(); else betDownButton.SetActive(false);
	}


	void BetUpClick() {
		if (!FeatureActive)
		{
			// The bet is compared as an int against the table entries, so any fractional part is
			// dropped before matching.
			int oldAmount = (int)BetAmount[CurrentPlayerID];
			// This is a linear search of the bet table for the current bet. If the current bet is
			// not in the table, BetAmount stays the same and UpdateBetChangedText then does
			// nothing, because old and new are equal.
			for (int c = 0; c < 18; c++)
			{
				if (oldAmount == ItemSize.betValues[c])
				{
					BetAmount[CurrentPlayerID] = ItemSize.betValues[c + 1];
					break;
				}
			}
			// A step that overshoots the pay level's maximum is clamped. It then returns early, so
			// the label, sound and bet text are not updated for this click.
			if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel])
			{
				BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
				return;
			}

			BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			UpdateBetChangedText(oldAmount);
		}
	}

	void BetDownClick() {
		if (!FeatureActive)
		{
			int oldAmount = (int)BetAmount[CurrentPlayerID];
			for (int c = 0; c < 18; c++)
			{
				if (oldAmount == ItemSize.betValues[c])
				{
					BetAmount[CurrentPlayerID] = ItemSize.betValues[c - 1];
					break;
				}
			}
			if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel])
			{
				BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
				return;
			}
			BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			UpdateBetChangedText(oldAmount);
		}
	}

	void PaytableClick()
	{
		// The paytable is placed one screen height below the view before it pops in.
		PaytableDialog.SetBounds(0,768,1024,768);
		PaytableDialog.BringToFront();
		PaytableDialog.PopIn();
		PaytableDialog.FadeIn();
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
	}

	void RemovePaytable()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		PaytableDialog.PopOut();
		PaytableDialog.FadeOut();
	}

	void DoubleupShows()
	{
		// The handler is cleared on its first run, so the shuffle sound plays once per opening
		// rather than after every later transition.
		DoubleUpDialog.SetOnTransitionEnd(null);
		SESound.PlaySoundFX("sounds/card_shuffle01.ogg");
	}

	void GambleClick()
	{
		if (!AutoPlay)
		{
			SESound.StopAllMusic();
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			DoubleUpDialog.SetBounds(0, -768, 1024, 768);
			doubleUpWon = 0;
			// The winnings before gambling are saved here so the result can be compared after the
			// double-up round.
			oldWins = Winnings.value;
			DoubleUpDialog.BringToFront();
			DoubleUpDialog.PopIn();
			DoubleUpDialog.FadeIn();
			DoubleUpDialog.Enable();
			// The handler is attached after PopIn has been started, so it fires when this slide-in
			// finishes.
			DoubleUpDialog.SetOnTransitionEnd(new SECore.CSEEvent () { @Override public void Process() { DoubleupShows(); }});
			DoubleUpDialog.SetModal(true);
			// TTexture.Flush(0) is called before the gamble begins, both here and for roulette.
			TTexture.Flush(0);
			// The counter is snapped to its target so the amount shown matches the value handed to
			// the gamble.
			WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
			DoubleUp.BringToFront();
			// Winnings is passed as a shared FloatPtr, so the gamble can change the player's
			// winnings in place.
			DoubleUp.Gamble(Winnings);
			// The gamble buttons and the game timer are turned off while the gamble dialog is up,
			// so no second gamble or timed step can start underneath it.
			gambleButton.SetActive(false);
			rouletteButton.SetActive(false);
			blackjackButton.SetActive(false);
			GameTimer.Disable();
			// A pending feature total window is closed along with its sounds once the player
			// chooses to gamble.
			if (FeatureTotalDialog!=null)
			{
				SESound.StopAllSounds();
				SECore.DestroyGameWindow(FeatureTotalDialog);
				FeatureTotalDialog = null;
			}
		}
	}


	void RouletteClick()
	{
		if (!AutoPlay)
		{
			SESound.StopAllMusic();
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			// Roulette starts one screen height above the view and moves to y = 0.
			RouletteDialog.SetBounds(0, -768, 1024, 768);
			RouletteDialog.SetTargetCoordinate(0);
			RouletteDialog.Enable();
			RouletteDialog.BringToFront();
			RouletteDialog.PopIn();
			RouletteDialog.FadeIn();
			RouletteDialog.SetModal(true);
			TTexture.Flush(0);
			// As with double-up, the winnings before the roulette round are recorded first.
			oldWins = Winnings.value;
			WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
			Roulette.Gamble(Winnings);
			gambleButton.SetActive(false);
			rouletteButton.SetActive(false);
			blackjackButton.SetActive(false);
			GameTimer.Disable();
			SECore.DestroyGameWindow(FeatureTotalDialog);
			FeatureTotalDialog = null;
		}
	}


}
