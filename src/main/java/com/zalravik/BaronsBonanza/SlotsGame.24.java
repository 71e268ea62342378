package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEBubbles;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEShape;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TSound;
import com.zalravik.iEngine.TVec2;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame
{
	// ===============================================================================
	// --------------------------------------------------------------------------
	void AwardMineBonus ()
	{		
		// Mine contents encode the prize: 0 is an exploding mine, 1..4 a cash level, -1..-7 one of
		// the seven gold letters.
		if (mineContents [selectedMine] == 0) {
			SESound.PlaySoundFX ("sounds/jackpot-plodey.ogg");
			jackpotMines [selectedMine].SetGraphic (CSETexture.Get ("graphics/jackpot-mine-explode.png"), 120, 107);
			TVec2 center = MineCenter (selectedMine);
			// The explode graphic is 256x256, larger than a mine, so it is recentred on the mine's
			// centre.
			jackpotMines [selectedMine].SetBounds (center.x - 128, center.y - 128, 256, 256);
			jackpotMines [selectedMine].SetAnimation (true, false);
			jackpotMines [selectedMine].SetOnAnimationEnd (null);
			jackpotMines [selectedMine].FadeOut (0.01f);
			// The full explosion is deferred 250 so the single mine's blast animation and sound
			// play first.
			SECore.RegisterGlobalEvent (new SECore.CSEEvent() { public void Process () { ExplodeAllMines(); } }, 250, false);
		} else if (mineContents [selectedMine] >= 0) {
			ShowCashBonus (selectedMine);
			int line = selectedMine / 9;
			int coll = selectedMine % 9;
			int lastID = -1;
			// The grid is 7 rows by 9 columns, so mine id = row * 9 + column; the bounds clamp the
			// 3x3 neighbourhood at the edges, e.g. mine 9 (row 1, col 0) scans rows 0..2 and
			// columns 0..1.
			for (int i = Math.max (0, line - 1); i < Math.min (7, line + 2); i++)
				for (int j = Math.max (0, coll - 1); j < Math.min (9, coll + 2); j++) {
					int id = i * 9 + j;
					// Only unopened neighbours holding cash are animated; exploding mines and gold
					// letters next to the pick stay hidden.
					if (!mineSelected[id] && mineContents [id] > 0) {
						jackpotMines [id].SetAnimation (true, false);
						lastID = id;
					}
				}
			// Only the last animated neighbour gets the end callback, so the award runs once
			// rather than once per neighbour.
			if (lastID >= 0) {
				jackpotMines [lastID].SetOnAnimationEnd (new SECore.CSEEvent() { public void Process () { AwardBonusNoRepeat(); } });
			} else
				canSelectMine = !CheckJackpotDiscovered();
		} else {
			SESound.PlaySoundFX ("sounds/jackpot-goldletter.ogg");
			// Negating the content turns -1..-7 into the letter index 1..7 used in the texture
			// name.
			CSEImage letter = new CSEImage (CSETexture.Get ("graphics/mine_gold_" + (-mineContents [selectedMine]) + ".png"), 0, 0, false);
			jackpotMines [selectedMine].AdoptChild (letter);
			letter.SetBounds (-75, -75, 256, 256);
			letter.FadeIn (0.05f);
			CSEImage rays = new CSEImage (CSETexture.Get ("graphics/mine_gold_" + (-mineContents [selectedMine]) + "_rays.png"), 0, 0, false);
			jackpotMines [selectedMine].AdoptChild (rays);
			rays.SetBounds (-75, -75, 256, 256);
			rays.SetFlashing (true, 0.01f);
			rays.SetAlpha (0.01f);
			jackpotMines[selectedMine].BringToFront ();
			// Selection stays locked once CheckJackpotDiscovered reports the jackpot found.
			canSelectMine = !CheckJackpotDiscovered();
		}
    }
	
	// --------------------------------------------------------------------------
	void SelectMine (TPoint mousePos, boolean handled)
	{
		// Clicks are ignored while a reveal is animating; canSelectMine is cleared below until the
		// award finishes.
		if (canSelectMine)
			for (int i = 0; i < 63; i++)
				if (!mineSelected [i]) {
					TPoint pos = jackpotMines [i].GetWindowPos ();
					TRect mineRect = new TRect (pos.x, pos.y, pos.x + jackpotMines [i].GetWindowWidth (), pos.y + jackpotMines [i].GetWindowHeight ());
					// The hit box is shrunk by 17 on the top-left and 25 on the bottom-right to
					// fit the visible mine inside its image.
					mineRect.x1 += 17;
					mineRect.y1 += 17;
					mineRect.x2 -= 25;
					mineRect.y2 -= 25;
					if (mineRect.Contains (mousePos)) {
						jackpotMines[i].SetAnimation (true, false);
						jackpotMines[i].SetOnAnimationEnd (new SECore.CSEEvent() {public void Process() { AwardMineBonus(); }});
						mineSelected [i] = true;
						selectedMine = i;
						canSelectMine = false;
						SESound.PlaySoundFX ("sounds/jackpot-mine-reveal.ogg");
						// Returning stops at the first hit, so overlapping mines cannot be picked
						// with one click.
						return;
					}
				}
    }
	
	// --------------------------------------------------------------------------
	void DismissJackpotHelp ()
	{
		jackpotHelp.FadeBackground (0.5f, 1.0f);
		jackpotHelp.PopOut ();
		jackpotHelp.FadeOut ();
    }

	// --------------------------------------------------------------------------
	void AddHelpHotspot ()
	{
		CSEImage back = (CSEImage) jackpotHelp.GetChildWindow ("back");
		// The hotspot is added only after the help image finishes scaling up, so a click during
		// the animation does not dismiss it.
		back.AddHotspot (new TRect(0, 0, 800, 544), new SECore.CSEEvent() { public void Process() { DismissJackpotHelp(); } });
    }
	
	// --------------------------------------------------------------------------
	void AddJackpotHelp ()
	{
		jackpotHelp = new CSEDialog ();
		jackpotDialog.AdoptChild (jackpotHelp);
		jackpotHelp.SetBounds (0, 0, 1024, 768);
		jackpotHelp.FadeBackground ();
		jackpotHelp.SetModal (true);
		jackpotHelp.SetPopupSpeed (35);
		jackpotHelp.SetMovingDirection (CSEDialog.DialogDirection.Dialog_TopToBottom);
		CSEImage back = new CSEImage (CSETexture.Get ("graphics/jackpot-help.png"), 0, 0, true);
		jackpotHelp.AdoptChild (back);
		back.SetName ("back");
		back.SetBounds (472, 357, 80, 54);
		// The help grows from an 80x54 box at the screen centre to its full 800x544 size.
		back.SetScaling (new TRect(472, 357, 80, 54), new TRect(112, 112, 800, 544), 20.0f);
		back.SetOnTransformationEnd (new SECore.CSEEvent() { public void Process() { AddHelpHotspot(); } });
	}
	
	// --------------------------------------------------------------------------
	void PopulateMines ()
	{
		GameTimer.Disable ();
		int i;
		for (i = 0; i < 63; i++) {
			// Each mine first rolls against the pay level's odds to become an exploding mine
			// (content 0).
			if (SECore.RANDOM (100) < ItemSize.MINE_ODDS [ItemSize.PayLevel])
				mineContents [i] = 0;
			else {
				float odds = SECore.RANDOM (100);
				// CASH_ODDS is compared in order, so it is read as rising thresholds; if odds
				// exceeds every entry the mine keeps its previous content.
				for (int j = 0; j < 4; j++)
					if (odds < ItemSize.CASH_ODDS [j]) {
						mineContents [i] = j + 1;
						break;
					}
			}
			mineSelected [i] = false;
		}
		// hide the gold letters (stored as negative contents) under cash mines
		for (i = 0; i < 7; i++) {
			int id;
			do {
				id = (int) (SECore.RANDOM (63));
			} while (mineContents [id] <= 0);
			mineContents [id] = -i - 1;
		}
		mineHotspot = new CSEButton ();
		// One full-screen button catches all clicks and SelectMine tests them against each mine.
		mineHotspot.SetBounds (0, 0, 1024, 768);
		jackpotDialog.AdoptChild (mineHotspot);
		mineHotspot.SetonMouseDown (new SECore.CSEMouseEvent() { public void Process(TPoint p, boolean handled) { SelectMine(p, handled); } });
		canSelectMine = true;
		// About a third of the bubbles are raised above the mines so some pass in front of them.
		for (i = 0; i < 10; i++)
			if ((int) (SECore.RANDOM (3)) == 0)
				jackpotBubbles [i].BringToFront ();
		// The help panel is shown only to players with fewer than 1000 games played.
		if (GamesPlayed [CurrentPlayerID] < 1000)
			AddJackpotHelp ();
		CSEAchievements.QueueAchievement (54);
	}
	
	// --------------------------------------------------------------------------
	void ShrinkMine ()
	{
		CSEImage mine = jackpotMines [currentShrinking];
		TVec2 center = MineCenter (currentShrinking);
		mine.SetScaling (new TRect(center.x - 65, center.y - 65, 130, 130), new TRect(center.x - 53, center.y - 53, 106, 106), 6.0f);
		currentShrinking++;
		// The last mine to finish shrinking fills in the contents, so the board is populated only
		// once all 63 have settled.
		if (currentShrinking == 63)
			mine.SetOnTransformationEnd (new SECore.CSEEvent() { public void Process() { PopulateMines(); } });
		else
			mine.SetOnTransformationEnd (null);
	}
	
	// --------------------------------------------------------------------------
	void AddJackpotMine ()
	{
		CSEImage mine = new CSEImage (CSETexture.Get ("graphics/jackpot-mine.png"), 49, 44, false);
		jackpotDialog.AdoptChild (mine);
		TVec2 center = MineCenter (currentGrowing);
		mine.SetBounds (center.x - 5, center.y - 5, 10, 10);
		// Each mine grows from 10x10 past its resting size to 130x130, then ShrinkMine settles it
		// at 106x106.
		mine.SetScaling (new TRect(center.x - 5, center.y - 5, 10, 10), new TRect(center.x - 65, center.y - 65, 130, 130), 20.0f);
		mine.SetOnTransformationEnd (new SECore.CSEEvent() { public void Process() { ShrinkMine(); } });
		jackpotMines [currentGrowing] = mine;
		currentGrowing++;
		// Mines are added one at a time, four frames apart, until all 63 exist.
		if (currentGrowing < 63)
			SECore.RegisterGlobalEvent (new SECore.CSEEvent() { public void Process() { AddJackpotMine(); } }, SECore.FRAME_DELAY * 4, false);
	}
	
	// --------------------------------------------------------------------------
	void AddJackpotMines ()
	{
		jackpotWater = SESound.PlaySoundFX ("sounds/jackpot-background-loop.ogg", true);
		// The transition callback is cleared so reopening transitions do not add the mines again.
		jackpotDialog.SetOnTransitionEnd (null);
		SESound.PlaySoundFX ("sounds/jackpot-mine-plop.ogg");
		AddJackpotMine ();
	}
	
	// --------------------------------------------------------------------------
	void UpdateFish ()
	{
		CSETexture fish[] = { 
			CSETexture.Get ("graphics/fish4anim.png"),
			CSETexture.Get ("graphics/fish5anim.png"),
			CSETexture.Get ("graphics/fish7anim.png") };
		TPoint fishSize[] = { new TPoint (65, 52), new TPoint (35, 28), new TPoint (60, 40) };
		int maxFish = 6;
		for (int i = 0; i < maxFish; i++) {
			int step = menuFish[i].GetCurrentTrajectoryStep ();
			// A fish is given a new look and path only when it reaches the last segment of its
			// trajectory.
			if (step == menuFish [i].GetTrajectory ().GetSegmentCount () - 1) {
				int id = (int) (SECore.RANDOM (3));
				menuFish [i].SetGraphic (fish [id], fishSize [id].x, fishSize [id].y);
				menuFish [i].SetAnimation (true);
				CSEShape path = new CSEShape();
				float y = SECore.RANDOM (768 - fishSize [id].y);
				// The id is drawn from 0..2, so these id == 8 branches never run.
				if (id == 8)
					y = SECore.RANDOM (230 - fishSize [id].y);
				float scale = 1.0f;
				if (SECore.mRANDOM () % 2.0f == 0.0f) { // from left to right
					// Starting x lies fully off the left edge, up to one extra screen width away,
					// so fish enter at staggered times.
					float x = -(int) fishSize [id].x - SECore.RANDOM (1024);
					path.AddSegment (new SECore.fSegment(new TVec2(x, y), new TVec2((int) fishSize [id].x + 1024, 300.0f + y - SECore.RANDOM (468))));
					menuFish [i].SetBounds (x, y, (int) fishSize [id].x * scale, (int) fishSize [id].y * scale);
					menuFish [i].Flip (false, false);
				} else {
					float x = (int) fishSize [id].x + 1024 + SECore.RANDOM (1024);
					path.AddSegment (new SECore.fSegment(new TVec2(x, y), new TVec2(-(int) fishSize [id].x, 300.0f + y - SECore.RANDOM (468))));
					menuFish [i].SetBounds (x, y, (int) fishSize [id].x * scale, (int) fishSize [id].y * scale);
					menuFish [i].Flip (true, false);
				}
				// The second segment parks the fish far above the screen; reaching it triggers the
				// next respawn.
				path.AddSegment (new SECore.fSegment(new TVec2(0, -768), new TVec2(10, -768)));
				float speed = scale * (0.00035f + SECore.RANDOM (0.0005f));
				if (id == 8)
					speed = scale * (0.000875f + SECore.RANDOM (0.0005f));
				menuFish [i].SetTrajectorySpeed (speed);
				menuFish [i].SetTrajectory (path);
				menuFish [i].SetOnTrajectoryStep (new SECore.CSEEvent() { public void Process() { UpdateFish(); } } );
			}
		}
    }

	// --------------------------------------------------------------------------
	void InitFish ()
	{
		CSETexture fish[] = { 
			CSETexture.Get ("graphics/fish4anim.png"),
			CSETexture.Get ("graphics/fish5anim.png"),
			CSETexture.Get ("graphics/fish7anim.png") };
		TPoint fishSize[] = { new TPoint (65, 52), new TPoint (35, 28), new TPoint (60, 40) };
		for (int i = 0; i < 6; i++) {
			int id = (int) (SECore.RANDOM (3));
			menuFish [i] = SECore.CREATE_GAME_WINDOW 
				("menuFish[" + i + "]", new CSEImage(fish [id], (int) fishSize [id].x, (int) fishSize [id].y, false), true);
			menuFish [i].SetAnimation (true);
			jackpotDialog.AdoptChild (menuFish [i]);
			CSEShape path = new CSEShape();
			float y = SECore.RANDOM (768 - fishSize [id].y);
			if (id == 8)
				y = SECore.RANDOM (230 - fishSize [id].y);
			float scale = 1.0f;
			if (SECore.mRANDOM () % 2.0f == 0.0f) { // from left to right
				// Initial fish may start on screen so the scene is populated from the first frame.
				float x = 1024 - SECore.RANDOM (1024 * 2);
				path.AddSegment (new SECore.fSegment(new TVec2(x, y), new TVec2((int) fishSize [id].x + 1024, 300.0f + y - SECore.RANDOM (468))));
				menuFish [i].SetBounds (x, y, (int) fishSize [id].x * scale, (int) fishSize [id].y * scale);
			} else {
				float x = SECore.RANDOM (1024 * 2);
				path.AddSegment (new SECore.fSegment(new TVec2(x, y), new TVec2(-(int) fishSize [id].x, 300.0f + y - SECore.RANDOM (468))));
				menuFish [i].SetBounds (x, y, (int) fishSize [id].x * scale, (int) fishSize [id].y * scale);
				menuFish[i].Flip_X ();
			}
			path.AddSegment (new SECore.fSegment(new TVec2(0, -768), new TVec2(10, -768)));
			float speed = scale * (0.00035f + SECore.RANDOM (0.0005f));
			if (id == 8)
				speed = scale * (0.000875f + SECore.RANDOM (0.0005f));
			menuFish [i].SetTrajectorySpeed (speed);
			menuFish [i].SetTrajectory (path);
			menuFish [i].SetOnTrajectoryStep (new SECore.CSEEvent() { public void Process() { UpdateFish(); } } );
		}
    }

	// --------------------------------------------------------------------------
	void InitializeJackpotFeature ()
	{
		// This statement has an empty body and has no effect.
		if (jackpotReelsets == 1);

		jackpotBonus = 0;
		jackpotDialog = SECore.CREATE_GAME_WINDOW ("jackpotDialog", new CSETileDialog(), true);
		jackpotDialog.SetBounds (0, 0, 1024, 768);
		jackpotDialog.SetTileDirection (CSETileDialog.TileDirection.Tile_BottomToTop);
		jackpotDialog.SetNumberOfTiles (16, 12);
		jackpotDialog.SetModal (true);
		CSEImage back = new CSEImage (CSETexture.Get ("graphics/jackpot-back.jpg"), 0, 0, false);
		back.SetBounds (0, 0, 1024, 768);
		jackpotDialog.AdoptChild (back);
		
		InitBubbles ();
		InitFish ();
		
		CSEImage title = new CSEImage (CSETexture.Get ("graphics/jackpot-titles.png"), 0, 0, false);
		title.SetBounds (0, 0, 1024, 111);
		jackpotDialog.AdoptChild (title);

		jackpotAmountLabel = new CSECounter (true);
		title.AdoptChild (jackpotAmountLabel);
		jackpotAmountLabel.SetBounds (27, 25, 214, 45);
		jackpotAmountLabel.SetCurrentValue (PandaJackpot);
		jackpotAmountLabel.SetFont (MaxicashFont);
		jackpotAmountLabel.SetFontSize (24);
		jackpotAmountLabel.SetAlignment (CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());

		jackpotBonusLabel = new CSECounter(true);
		title.AdoptChild (jackpotBonusLabel);
		jackpotBonusLabel.SetBounds (781, 25, 224, 43);
		jackpotBonusLabel.SetCurrentValue ((int) jackpotBonus);
		jackpotBonusLabel.SetFont (MaxicashFont);
		jackpotBonusLabel.SetFontSize (24);
		jackpotBonusLabel.SetAlignment (CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());

		jackpotDialog.PopIn ();
		jackpotDialog.SetOnTransitionEnd (new SECore.CSEEvent() {public void Process() { AddJackpotMines(); }});

		currentGrowing = 0;
		currentShrinking = 0;
		// The game timer is stopped for the whole bonus feature.
		GameTimer.Disable();
    }
	
	// --------------------------------------------------------------------------
	void ToggleUltraFastMode ()
	{
		ultraFastMode [CurrentPlayerID] = !ultraFastMode [CurrentPlayerID];
		// Turning ultra-fast mode on finishes any spin in progress at once.
		if (ultraFastMode [CurrentPlayerID])
			TerminateSpin ();
    }
	
	// --------------------------------------------------------------------------
	void DisableButtons ()
	{
		betUpButton.SetActive (false);
		betDownButton.SetActive (false);
		paysButton.SetActive (false);
		helpCornerButton.SetActive (false);
		spinButton.SetGraphic (CSETexture.Get ("graphics/buttons-stop.png"));
		spinButton.GetImageSet ().SetPatternHeight (72);
		spinButton.GetImageSet ().SetPatternWidth (0);
    }
	
	// --------------------------------------------------------------------------
	void EnableButtons ()
	{
		// Buttons are re-enabled only if they are inactive, so BetChangeCheck runs once per
		// disabled period.
		if (!paysButton.IsActive ()) {
			BetChangeCheck ();
			paysButton.SetActive ();
			helpCornerButton.SetActive ();
		}
    }
	
	// --------------------------------------------------------------------------
	void Set5Reels ()
	{
		// Switching is allowed only when reels are idle with spin available, or the reel set is
		// disabled, no feature is running, and the player is not already on 5 reels.
		if ((!reelSet1.IsEnabled () || (!reelSet1.Running () && spinButton.IsActive ())) && !FeatureActive && reelCount [CurrentPlayerID] != 5) {
			SESound.StopAllMusic ();
			if (reelSet1.IsEnabled ()) {
				// The flashing lines are cleared on whichever payline button set matches the
				// active 25 or 50 line mode.
				if (ActivePaylines [CurrentPlayerID] == 25)
					for (int i = 0; i < 26; i++)
						PaylineButtons[i].SetFlashing (false);
				else
					for (int i = 0; i < 50; i++)
						PaylineButtons50[i].SetFlashing (false);
			}
			validPaylines.clear ();
			if (reelSet1.IsEnabled ())
				WinningsCounter.SetCurrentValue (WinningsCounter.GetTargetValue ());
			reelCount [CurrentPlayerID] = 5;
			reelSet1.SetReelCount (5);
			reelSet1.SetVisibleSymbols (3);
			reelSet1.RandomizeReels ();
			reelSet1.DeleteAllOverlays ();
			reelSet1.DeleteAllPermanentSymbols ();
			reelSet1.SetSpinSpeed (54.0f);
			AddScatterUnderlays (reelSet1);
			AddWildcardOverlays (false, reelSet1);
			// fix the control panel
			if (OptionsScreen != null) {
				Play5Reel.SetChecked (true);
				Play6Reel.SetChecked (false);
				Play6x4.SetChecked (false);
			}
		}
    }
	
	// ===============================================================================

	CSEReelSet reelSet1 = null;
	CSEButton spinButton = null;
	CSEButton betUpButton = null;
	CSEButton betDownButton = null;
	CSEButton paysButton = null;
	CSEButton helpCornerButton = null;
	CSEDialog OptionsScreen = null;
	CSECounter WinningsCounter = null;
	CSETimer GameTimer = null;
	CSECheckBox Play5Reel = null;
	CSECheckBox Play6Reel = null;
	CSECheckBox Play6x4 = null;
	int CurrentPlayerID = 0;
	boolean[] ultraFastMode = FULL_FALSE();
	int[] reelCount = {5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
	int[] ActivePaylines = {25, 25, 25, 25, 25, 25, 25, 25, 25, 25};
	long[] GamesPlayed = FULL_ZERO_LONG();
	HashMap<CSEReelSet, Vector<Integer>> validPaylines;
	CSEImage[] PaylineButtons;
	CSEImage[] PaylineButtons50;

	float PandaJackpot;
	float jackpotBonus;
	CSETileDialog jackpotDialog;
	CSEDialog jackpotHelp;
	CSEImage[] jackpotMines;
	CSEBubbles[] jackpotBubbles;
	CSEButton mineHotspot;
	boolean[] mineSelected;
	CSEFont MaxicashFont;
	CSECounter jackpotAmountLabel, jackpotBonusLabel;
	int[] mineContents;
	int currentShrinking, currentGrowing, jackpotReelsets, selectedMine;
	boolean canSelectMine;
	boolean FeatureActive = false;
	TSound jackpotWater;
	CSEImage[] menuFish;
}
