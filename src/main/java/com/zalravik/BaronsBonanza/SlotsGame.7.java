package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlider;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECore.CSEEvent;
import com.zalravik.SpinEngine.SECore.FncPointer;
import com.zalravik.SpinEngine.SECoreRendering;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TWindow;
import com.zalravik.iEngine.TXmlNode;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Menu screen, options screen and player profile handling. Per-player settings are held in
 * ten-slot arrays indexed by CurrentPlayerID.
 */
public class SlotsGame {
	
	// receivers for timed events
	public static class ActivateLogoRays extends CSEEvent {
		/**
		 * Called by the engine when the event registered in AddLogoSparkle or UpdateLogoRays
		 * fires.
		 */
		public void Process() {
			m.mActivateLogoRays();
		}
	}
	public static class ActivateMenuPilot extends CSEEvent {
		/**
		 * Called when the event registered in AddLogoSparkle or mActivateMenuPilot fires.
		 * mActivateMenuPilot registers the next one, so the pilot keeps repeating.
		 */
		public void Process() {
			m.mActivateMenuPilot();
		}
	}
	
	// menu screen variables
	CSELabel versionLabel = null;
	CSEFont VerdanaMed;
	CSEReelSet reelSet1 = null;
	CSEButton playButton = null, exitButton = null;
	CSEButton optionsButton = null;
	CSEButton highScoresButton = null;	
	CSEButton helpButton = null;	
	CSEButton paytableButton = null;	
	
	CSEDialog RouletteDialog = null;
	CSEDialog DoubleUpDialog = null;
	CSEDialog BlackjackDialog = null;
	CSEDialog OptionsScreen = null;
	CSEDialog PaytableDialog = null;
	
	CSETimer MainMenuTimer = null;
	CSESlider MusicVolume = null, SoundVolume = null;
	CSECheckBox LowPayout = null, MediumPayout = null, DreamPayout = null;
	CSECheckBox Play25Paylines = null, Play50Paylines = null;
	CSECheckBox PlayMaxicash = null, PlayRelaxedMode = null;
	CSECheckBox WinCounterOn = null;
	CSECheckBox Play5Reel = null, Play6Reel = null, Play6x4 = null;
	CSEImage Play6x4Locked = null;
	CSEImage DreamPayoutLocked = null;
	CSEImage Play50PaylinesLocked = null;
	boolean deleteRays;
	int CurrentPlayerID = 0;
	
	// player profile data
	boolean[] fullScreen = FULL_TRUE();
	boolean[] ultraFastMode = FULL_FALSE();
	boolean[] playGeneralSounds = FULL_TRUE();
	boolean[] playWinMusic = FULL_TRUE();
	boolean[] playFeatureMusic = FULL_TRUE();
	boolean[] playVoiceovers = FULL_TRUE();
	boolean[] playScatterLand = FULL_TRUE();
	boolean[] winCounterOn = FULL_TRUE();
	boolean[] autoplayOffAfterFeature = FULL_TRUE();
	
	/**
	 * Every profile array has exactly ten slots, matching the ten player entries that are loaded
	 * and saved. Each literal default must keep ten values.
	 */
	int[] reelCount = { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };
	int[] soundVolume = { 75, 75, 75, 75, 75, 75, 75, 75, 75, 75 };
	int[] musicVolume = { 55, 55, 55, 55, 55, 55, 55, 55, 55, 55 };
	int[] FeatureTimerInterval = { 60, 60, 60, 60, 60, 60, 60, 60, 60, 60 };
	String[] PlayerName = new String[10];
	int[] ActivePaylines = { 25, 25, 25, 25, 25, 25, 25, 25, 25, 25 };
	boolean[] playMaxiCash = FULL_TRUE();
	boolean[] playMaxiCashOnline = FULL_FALSE();
	boolean[] playRelaxedMode = FULL_FALSE();
	
	long[] achievedState = FULL_ZERO_LONG();
	long[] achievedState1 = FULL_ZERO_LONG();
	
	float[] BetAmount = FULL_ZERO();
	
	boolean FeatureActive = false;
	boolean ActivateFeature = false;
	boolean Reelmania = false;
	boolean MultiReelsets;
	
	// menu screen images
	CSEImage menuPlane, menuPilot, menuPropellor, menuRadial, menuLogoRays;

	/**
	 * Sound volume comes from the slider position. Below 5 the effects are switched off entirely
	 * rather than played near-silent, so 4 mutes and 5 plays.
	 */
	void SoundVolumeOnClick() {
		soundVolume[CurrentPlayerID] = SoundVolume.GetPosition();
		SESound.SetSoundVolume(soundVolume[CurrentPlayerID]);
		if (soundVolume[CurrentPlayerID] < 5) {
			SESound.EnableSounds(false);
		} else {
			SESound.EnableSounds(true);
		}
	}
	
	
	/**
	 * Clamps the current bet to the new level's maximum first, so a bet made at a higher level
	 * cannot carry over. Reel limits are left alone while the menu timer is still in the window
	 * tree or a feature is running.
	 */
	void UpdatePayoutSettings() {
		BetAmount[CurrentPlayerID] = Math.min(BetAmount[CurrentPlayerID], ItemSize.MaxBet[ItemSize.PayLevel]);
		if (!SECore.IsChild(MainMenuTimer)) {
			BetChangeCheck();
			if (!FeatureActive) {
				// Symbol indices 5 and 8 get per-level caps taken from ItemSize for the active
				// PayLevel.
				reelSet1.SetSymbolMaxShowsOnReels(5, ItemSize.MaxScatters[ItemSize.PayLevel]);
				reelSet1.SetSymbolMaxShows(8, ItemSize.MaxWildcards[ItemSize.PayLevel]);
			}
		}
	}
	
	
	void LowPayoutOnClick() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		ItemSize.PayLevel = 0;
		LowPayout.SetChecked(true);
		MediumPayout.SetChecked(false);
		DreamPayout.SetChecked(false);
		UpdatePayoutSettings();
	}
	

	void MediumPayoutOnClick() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		ItemSize.PayLevel = 1;
		LowPayout.SetChecked(false);
		MediumPayout.SetChecked(true);
		DreamPayout.SetChecked(false);
		UpdatePayoutSettings();
	}
	

	/**
	 * Dream payout needs 20 won achievements, the same threshold that hides DreamPayoutLocked. A
	 * click below that does nothing, not even the button sound.
	 */
	void DreamPayoutOnClick() {
		if (CSEAchievements.GetAchievementsWon() >= 20) {
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			ItemSize.PayLevel = 2;
			LowPayout.SetChecked(false);
			MediumPayout.SetChecked(false);
			DreamPayout.SetChecked(true);
			UpdatePayoutSettings();
		}
	}
	
	
	/**
	 * Draws a lock image over each gated option. The images are disabled once enough achievements
	 * are won: 20 for dream payout, 30 for 6x4 and 50 for 50 paylines.
	 */
	void InitLockedOptions() {
		CSETexture locked = CSETexture.Get("graphics/options-item-locked.png");
		Play6x4Locked = new CSEImage(locked);
		Play6x4Locked.SetBounds(490, 256, 184, 84);
		DreamPayoutLocked = new CSEImage(locked);
		DreamPayoutLocked.SetBounds(730, 304, 184, 84);
		Play50PaylinesLocked = new CSEImage(locked);
		Play50PaylinesLocked.SetBounds(478, 347, 184, 84);
		
		OptionsScreen.AdoptChild(Play6x4Locked);
		OptionsScreen.AdoptChild(DreamPayoutLocked);
		OptionsScreen.AdoptChild(Play50PaylinesLocked);
		
		if (CSEAchievements.GetAchievementsWon() >= 20) {
			DreamPayoutLocked.Disable();
		}
		if (CSEAchievements.GetAchievementsWon() >= 30) {
			Play6x4Locked.Disable();
		}
		if (CSEAchievements.GetAchievementsWon() >= 50) {
			Play50PaylinesLocked.Disable();
		}
	}
	
	
	/**
	 * Copies the current player's profile into the option widgets. reelCount 7 stands for the 6x4
	 * layout, so 5, 6 and 7 map to the three reel boxes.
	 */
	void SetOptionScreenValues() {
		WinCounterOn.SetChecked(winCounterOn[CurrentPlayerID]);
		Play5Reel.SetChecked(reelCount[CurrentPlayerID] == 5);
		Play6Reel.SetChecked(reelCount[CurrentPlayerID] == 6);
		Play6x4.SetChecked(reelCount[CurrentPlayerID] == 7);
		Play25Paylines.SetChecked(ActivePaylines[CurrentPlayerID] == 25);
		Play50Paylines.SetChecked(ActivePaylines[CurrentPlayerID] == 50);
		PlayMaxicash.SetChecked(playMaxiCash[CurrentPlayerID]);
					
		// The reel-count choice cannot change while a feature is running.
		if (FeatureActive) {
			Play5Reel.Disable();
			Play6Reel.Disable();
		} else {
			Play5Reel.Enable();
			Play6Reel.Enable();
		}
		PlayRelaxedMode.SetChecked(playRelaxedMode[CurrentPlayerID]);
		MusicVolume.SetPosition(musicVolume[CurrentPlayerID]);
		SoundVolume.SetPosition(soundVolume[CurrentPlayerID]);
		// All three payout boxes are cleared first, so exactly one ends up checked for PayLevel 0
		// to 2. Any other value leaves none checked.
		LowPayout.SetChecked(false);
		MediumPayout.SetChecked(false);
		DreamPayout.SetChecked(false);
		switch (ItemSize.PayLevel) {
		case 0: LowPayout.SetChecked(true); break;
		case 1: MediumPayout.SetChecked(true); break;
		case 2: DreamPayout.SetChecked(true); break;
		}
	}
	
	
	/**
	 * Player names default to "Player" before parsing. If the file is missing or has no "xml"
	 * root, the method returns here with those names and the field defaults.
	 */
	void LoadOptionsData() {
		TXmlNode options;
		TXmlNode curplayer;
		TXmlNode root = new TXmlNode();
		
		for (int i = 0; i < 10; i++) PlayerName[i] = "Player";
		if (!root.ParseGameFile("bb2z-options.xml")) return;
		
		if ((options = root.GetChild("xml")) == null) return;
		options.ResetChildren();
		// i advances only on "player" nodes, so other child nodes are skipped without using up a
		// slot. Parsing stops after ten players or when the children run out.
		int i = 0;
		loop:
		while (i < 10)  {
			if ((curplayer = options.GetNextChild()) == null) break loop;
			if ("player".equals(curplayer.GetName())) {
				PlayerName[i] = curplayer.GetAttribute("name");
				reelCount[i] = Integer.valueOf(curplayer.GetAttribute("reels"));
				soundVolume[i] = Integer.valueOf(curplayer.GetAttribute("sound"));
				musicVolume[i] = Integer.valueOf(curplayer.GetAttribute("music"));
				FeatureTimerInterval[i] = Integer.valueOf(curplayer.GetAttribute("autoplayTimer"));
				
				fullScreen[i] = (Integer.valueOf(curplayer.GetAttribute("fullScreen")) == 1);
				ultraFastMode[i] = (Integer.valueOf(curplayer.GetAttribute("ultraFast")) == 1);
				playGeneralSounds[i] = (Integer.valueOf(curplayer.GetAttribute("generalSounds")) == 1);
				playWinMusic[i] = (Integer.valueOf(curplayer.GetAttribute("winMusic")) == 1);
				playFeatureMusic[i] = (Integer.valueOf(curplayer.GetAttribute("featureMusic")) == 1);
				playVoiceovers[i] = (Integer.valueOf(curplayer.GetAttribute("voiceovers")) == 1);
				playScatterLand[i] = (Integer.valueOf(curplayer.GetAttribute("scatterLand")) == 1);
				winCounterOn[i] = (Integer.valueOf(curplayer.GetAttribute("winCounter")) == 1);
				autoplayOffAfterFeature[i] = (Integer.valueOf(curplayer.GetAttribute("autoplayAfterFeature")) == 1);
				
				// PayLevel is one shared value rather than per player, so the last player entry
				// read decides it.
				ItemSize.PayLevel = Integer.valueOf(curplayer.GetAttribute("payLevel"));
				ActivePaylines[i] = Integer.valueOf(curplayer.GetAttribute("activePaylines"));
				playMaxiCash[i] = (Integer.valueOf(curplayer.GetAttribute("maxiCash")) == 1);
				playMaxiCashOnline[i] = (Integer.valueOf(curplayer.GetAttribute("maxiCashOnline")) == 1);
				achievedState[i] = Long.valueOf(curplayer.GetAttribute("achieved"));
				achievedState1[i] = Long.valueOf(curplayer.GetAttribute("achieved1"));
				playRelaxedMode[i] = (Integer.valueOf(curplayer.GetAttribute("relaxedMode")) == 1);
				i++;
			}
		}
		SESound.EnableSounds(true);
	    SESound.EnableMusic(true);
	}
	
	
	void SaveOptionsData() {
		TXmlNode options = new TXmlNode();
		TXmlNode curplayer;
		
		// The current player's achievement state is copied from CSEAchievements before writing, so
		// the saved file reflects this session. Other players keep the values that were loaded.
		achievedState[CurrentPlayerID] = CSEAchievements.GetAchievementsState();
		achievedState1[CurrentPlayerID] = CSEAchievements.GetAchievementsState(64);
		
		// All ten slots are always written, in the same attribute names and 0/1 encoding that
		// LoadOptionsData reads back.
		for (int i = 0; i < 10; i++) {
			curplayer = options.CreateChild("player");
			curplayer.SetAttribute("name", PlayerName[i]);
			curplayer.SetAttribute("reels", String.valueOf(reelCount[i]));
			curplayer.SetAttribute("sound", String.valueOf(soundVolume[i]));
			curplayer.SetAttribute("music", String.valueOf(musicVolume[i]));
			curplayer.SetAttribute("autoplayTimer", String.valueOf(FeatureTimerInterval[i]));
			
			curplayer.SetAttribute("fullScreen", (fullScreen[i] ? "1" : "0"));
			curplayer.SetAttribute("ultraFast", (ultraFastMode[i] ? "1" : "0"));
			curplayer.SetAttribute("generalSounds", (playGeneralSounds[i] ? "1" : "0"));
			curplayer.SetAttribute("winMusic", (playWinMusic[i] ? "1" : "0"));
			curplayer.SetAttribute("featureMusic", (playFeatureMusic[i] ? "1" : "0"));
			curplayer.SetAttribute("voiceovers", (playVoiceovers[i] ? "1" : "0"));
			curplayer.SetAttribute("scatterLand", (playScatterLand[i] ? "1" : "0"));
			curplayer.SetAttribute("winCounter", (winCounterOn[i] ? "1" : "0"));
			curplayer.SetAttribute("autoplayAfterFeature", (autoplayOffAfterFeature[i] ? "1" : "0"));
			
			curplayer.SetAttribute("payLevel", String.valueOf(ItemSize.PayLevel));
			curplayer.SetAttribute("activePaylines", String.valueOf(ActivePaylines[i]));
			curplayer.SetAttribute("maxiCash", (playMaxiCash[i] ? "1" : "0"));
			curplayer.SetAttribute("maxiCashOnline", (playMaxiCashOnline[i] ? "1" : "0"));
			curplayer.SetAttribute("achieved", String.valueOf(achievedState[i]));
			curplayer.SetAttribute("achieved1", String.valueOf(achievedState1[i]));
			curplayer.SetAttribute("relaxedMode", (playRelaxedMode[i] ? "1" : "0"));
		}
		
		FileOutputStream stream;
		try {
			// Writes to the same file name that LoadOptionsData parses. Any failure is logged and
			// the previous file contents are not relied on afterwards.
			stream = AppView.GetInstance().getContext().openFileOutput("bb2z-options.xml", 0);
			PrintWriter f = new PrintWriter(stream);
			f.write(options.AsString());
			f.close();
			stream.close();
		} catch(Exception ex) {
			AppDelegate.LogMessage("Couldn't save options data");
			AppDelegate.LogError(ex.getMessage());
		}
	}
	
	
	/**
	 * Starts a plain feature; both special variants are cleared.
	 */
	void TriggerFeature() {
		ActivateFeature = true;
		Reelmania = false;
		MultiReelsets = false;
	}


	void ExitGame() {
		AppDelegate.GetInstance().finish();
	}
	

	/**
	 * Destroys the given window unless it is one of the persistent dialogs, the reel set or the
	 * global timer. Each of those is only compared while it is attached.
	 */
	void RemoveWindow(TWindow window, Object obj) {
		if (SECore.IsChild(RouletteDialog))
			if (RouletteDialog.Equals(window))
				return;
		if (SECore.IsChild(DoubleUpDialog))
			if (DoubleUpDialog.Equals(window))
				return;
		if (SECore.IsChild(BlackjackDialog))
			if (BlackjackDialog.Equals(window))
				return;
		if (SECore.IsChild(PaytableDialog))
			if (PaytableDialog.Equals(window))
				return;
		if (SECore.IsChild(reelSet1))
			if (reelSet1.Equals(window))
				return;
		if (SECore.GlobalTimer.Equals(window))
			return;
		
		SECore.DestroyGameWindow(window);
	}
	
	
	void AddMenuButtons() {
		playButton = new CSEButton();
		playButton.SetBounds(71, 229, 230, 65);
		playButton.SetonClick(new CSEEvent() { public void Process() { PlayClick(); }});
		
		optionsButton = new CSEButton();
		optionsButton.SetBounds(86, 321, 221, 55);
		optionsButton.SetonClick(new CSEEvent() { public void Process() { OptionsClick(); }});
		
		highScoresButton = new CSEButton();
		highScoresButton.SetBounds(81, 400, 203, 63);
		highScoresButton.SetonClick(new CSEEvent() { public void Process() { HighScoresClick(); }});
		
		paytableButton = new CSEButton();
		paytableButton.SetBounds(81, 476, 220, 62);
		paytableButton.SetonClick(new CSEEvent() { public void Process() { TriggerAchievements(); }});
		
		helpButton = new CSEButton();
		helpButton.SetBounds(71, 549, 224, 71);
		helpButton.SetonClick(new CSEEvent() { public void Process() { HelpClick(); }});
		
		exitButton = new CSEButton();
		exitButton.SetBounds(81, 634, 214, 65);
		exitButton.SetonClick(new CSEEvent() { public void Process() { ExitGame(); }});
		
		// If the label cannot be built, the Error is caught and the menu still gets its buttons,
		// just without a version label.
		try {
			versionLabel = new CSELabel("");
			versionLabel.SetFont(VerdanaMed, 23);
			versionLabel.SetBounds(50.0f, SECoreRendering.GetScreenHeight() - 60.0f, 128.0f, 37.0f);
			versionLabel.SetAlignment(CSEFont.Text_AlignLeft);
			versionLabel.SetCaption("10.32");
			SECore.AdoptChild(versionLabel);
		} catch(Error e) {
			versionLabel = null;
		}
		
		SECore.AdoptChild(playButton, true);
		SECore.AdoptChild(exitButton, true);
		SECore.AdoptChild(optionsButton, true);
		SECore.AdoptChild(highScoresButton, true);
		SECore.AdoptChild(helpButton, true);
		SECore.AdoptChild(paytableButton, true);
	}
	
	
	CSEImage splash2;
	
	/**
	 * Closing the warning screen re-enables the menu timer that ShowSplash2 paused.
	 */
	void CloseSplash2() {
		splash2.SetOpaque(false);
		MainMenuTimer.Enable();
		SECore.DestroyGameWindow(splash2);
		splash2 = null;
	}
	
	
	void ShowSplash2() {
		splash2 = SECore.CREATE_GAME_WINDOW("splash2", new CSEImage(CSETexture.Get("graphics/gamewarningscreen.jpg")), true);
		splash2.SetBounds(0, 0, 1024, 768);
		splash2.AddHotspot(ItemSize.splash2Rect, new CSEEvent() { public void Process() { CloseSplash2(); }});
		splash2.SetOpaque(true);
		// The menu timer stays paused while the warning screen is up. It restarts only through the
		// hotspot in CloseSplash2.
		MainMenuTimer.Disable();
	}
	
	
	void mActivateLogoRays() {
		menuLogoRays.Enable();
		// The rays start almost transparent and flash. UpdateLogoRays watches alpha to detect one
		// complete cycle.
		menuLogoRays.SetFlashing(true, 0.01f);
		menuLogoRays.SetAlpha(0.01f);
		deleteRays = false;
	}
	
	
	/**
	 * Runs on every paint. Reaching full alpha arms deleteRays. When alpha is back at 0 after
	 * that, the rays hide and the next showing is scheduled 6000 ms plus a random extra of up to
	 * about 10000 ms later.
	 */
	void UpdateLogoRays() {
		if (menuLogoRays.GetAlpha() == 1.0f) deleteRays = true;
		if ((menuLogoRays.GetAlpha() == 0.0f) && deleteRays) {
			menuLogoRays.Disable();
			SECore.RegisterGlobalEvent((new FncPointer<ActivateLogoRays>() { }).GetInstance(), ((int)SECore.RANDOM(10000.0f)) + 6000, false);
		}
	}
	
	
	void ResetMenuPilot() {
		menuPilot.SetCurrentFrame(0.0f);
		menuPilot.SetAnimation(false);
	}
	
	
	void mActivateMenuPilot() {
		// Random choice between menu-vocal1 and menu-vocal5. The int cast truncates and the +1
		// keeps 0 from being used.
		int i = ((int)SECore.RANDOM(5.0f)) + 1;
		
		SESound.PlaySoundFX("sounds/menu-vocal" + i + ".ogg");
		menuPilot.SetAnimation(true, false);	
		// Rewinds the pilot to frame 0 after each play-once animation, ready for the next trigger.
		menuPilot.SetOnAnimationEnd(new CSEEvent() { public void Process() { ResetMenuPilot(); }});
		
		SECore.RegisterGlobalEvent((new FncPointer<ActivateMenuPilot>() { }).GetInstance(), ((int)SECore.RANDOM(10000.0f)) + 6000, false);
	}
	
	
	void AddLogoSparkle() {
		menuLogoRays = SECore.CREATE_GAME_WINDOW("menuLogoRays", new CSEImage(CSETexture.Get("graphics/menu-logo-rays.png"), 0, 0, false), true);
		menuLogoRays.SetBounds(0, 0, 1024, 348);
		menuLogoRays.Disable();
		menuLogoRays.SetOnPaint(new CSEEvent() { public void Process() { UpdateLogoRays(); }});
		// The first rays appear after roughly 1 to 2 seconds and the first pilot sequence after
		// roughly 5 to 10 seconds. Later ones are rescheduled by their handlers.
		SECore.RegisterGlobalEvent((new FncPointer<ActivateLogoRays>() { }).GetInstance(), ((int)SECore.RANDOM(1000.0f)) + 1000, false);
		SECore.RegisterGlobalEvent((new FncPointer<ActivateMenuPilot>() { }).GetInstance(), ((int)SECore.RANDOM(5000.0f)) + 5000, false);
	}
	
	
	void RespinRadial() {
		menuRadial.SetRotation(0, 360.0f, 0.05f);
	}
	
	
	// keeps pilot and propellor scaled to the plane; stops once the plane is at full size
	void UpdatePilotAndPropellor() {
		// 777 is the plane's full width. For example, a plane 388.5 wide gives scale 0.5, so the
		// pilot sits at 184.5, 72 with size 45.5 by 46.5. At exactly 1.0 the paint hook removes
		// itself.
		float propellorScale = menuPlane.GetWindowWidth() / 777.0f;
		if (propellorScale == 1.0f) menuPlane.SetOnPaint(null);
		menuPilot.SetBounds(369.0f * propellorScale, 144.0f * propellorScale, 91.0f * propellorScale, 93.0f * propellorScale);
		menuPropellor.SetBounds(552.0f * propellorScale, 69.0f * propellorScale, 202.0f * propellorScale, 345.0f * propellorScale);
	}
}
