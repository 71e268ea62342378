package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEAnimation;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEPaytable;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEShape;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.CSEWindowSpider;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TColor32;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TTexture;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TWindow;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame {

	CSEFont VerdanaMed = null;	
	
	//main menu graphics
	CSEImage menucloud1, menucloud2, menucloud3, menucloud4, menuButtons, menuLogo, menuPlane, menuPilot, menuPropellor, menuRadial;

	//reelsets
	CSEReelSet reelSet1 = null;
	
	//elements
	CSEImage background = null;
	CSEDialog BackgroundFadeDialog = null;
	CSEImage BackgroundFadeImage = null;
	CSESlicedDialog SlicedDialog = null;
	
	CSEDialog HighScores = null;

	CSEDialog RouletteDialog = null;
	CSEDialog DoubleUpDialog = null;
	CSEDialog BlackjackDialog = null;
	
	CSEDialog StatsScreen = null;
	CSEDialog ShortcutsScreen = null;
	
	CSEDialog PauseDialog = null;
	CSELabel PauseLabel = null;
	CSELabel PauseText = null;
	CSEImage PauseBack = null;
	
	CSEPaytable Paytable = null;
	CSEDialog PaytableDialog = null;
	
	CSEImage GameLogo = null;
	CSEImage LoadingBar = null;
	
	//main game
	CSELabel MultiplierLabel = null;

	CSETimer GameTimer = null;
	CSETimer MainMenuTimer = null;
	
	//game state vars	
	int CurrentPlayerID = 0;	
	
	//session stats
	float[] SessionWins = FULL_ZERO();
	long[] FeaturesPlayed = FULL_ZERO_LONG();
	long[] AverageFeatureSpins = FULL_ZERO_LONG();
	
	//current game state vars
	boolean FeatureActive = false;
	boolean ActivateFeature = false;	
	boolean ActivateJackpot = false;
	boolean Reelmania = false;
	
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
		
	CSEAnimation wildcardOverlay;
	CSEAnimation wildcardOverlayBig; //for 2x2 wildcards
	
	CSEAnimation scatterOverlay;
	CSEAnimation scatterOverlayBig; //for 2x2 scatters
	
	CSEAnimation scatterShimmer;

	CSEAnimation jackpotOverlay;
	
	//pay-lines
	HashMap<CSEReelSet, Vector<Integer>> validPaylines;
	
	boolean MultiReelsets = false;
	boolean StartupSlices;

	long CurrentFeatureSpins;
	
	int doubleUpWon;
	
	CSETexture flyingbaron;
	CSETexture baronExplosion;

	void AddMenuElements(){		
		//add the radial background first
		menuRadial = SECore.CREATE_GAME_WINDOW("menuRadial", new CSEImage(CSETexture.Get("graphics/menuscreen-logo-radialback.png")), true);
		menuRadial.SetBounds(191, -222, 676, 676);
		//rotate forever
		menuRadial.SetRotation(0.0f, 360.0f, 0.05f);
		menuRadial.SetOnTransformationEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				RespinRadial();				
			}
		});
			
		//logo in front of the radial
		menuLogo = SECore.CREATE_GAME_WINDOW("menuLogo", new CSEImage(CSETexture.Get("graphics/menuscreen-logo.png")), true);
		menuLogo.SetBounds(122, 1, 818, 265);
		 
		//plane
		menuPlane = SECore.CREATE_GAME_WINDOW("menuPlane", new CSEImage(CSETexture.Get("graphics/menuscreen-plane.png")), true);
		menuPlane.SetBounds(16, 219, 78, 55);
		
		//add the pilot and propellor to the plane
		menuPropellor = SECore.CREATE_GAME_WINDOW("menuPropellor", new CSEImage(CSETexture.Get("graphics/menu-propellor.png"), 95, 144, false), true);
		menuPropellor.SetBounds(55, 7, 20, 35);
		menuPropellor.SetAnimation(true); //enable animation
		menuPropellor.SetAnimationSpeed(0.5f); //set the animation speed
		menuPropellor.GetAnimation().SetFrameBlending(true); //smooth the animation
		// The propellor and pilot bounds are relative to the plane, which they are adopted into.
		menuPlane.AdoptChild(menuPropellor);
		
		menuPilot = SECore.CREATE_GAME_WINDOW("menuPilot", new CSEImage(CSETexture.Get("graphics/menu-pilot.png"), 86, 78), true);
		menuPilot.SetBounds(37, 15, 9, 9);
		menuPlane.AdoptChild(menuPilot);
		
		menuButtons = SECore.CREATE_GAME_WINDOW("menuButtons", new CSEImage(CSETexture.Get("graphics/menuscreen-buttons.png")), true);
		menuButtons.SetBounds(27, 142, 297, 570);
	}
	
	void StartPlane(){
		
		//move the airplane
		TRect original = new TRect(16, 219, 77, 54); //initialize original image size

		// The plane scales from its small start rectangle to the large one.
		// UpdatePilotAndPropellor runs on every paint to keep its children in step.
		menuPlane.SetScaling(original, new TRect(237, 188, 777, 541), 50.0f);
		
		menuPlane.SetOnPaint(new SECore.CSEEvent() {
			@Override
			public void Process() {
				UpdatePilotAndPropellor();				
			}
		});
	}
		
	void InitialMove(final CSEImage cloud, final SECore.CSEEvent loop, float speed){
		CSEShape path = new CSEShape();
		// The first pass starts from wherever the cloud was randomly placed, so clouds begin
		// spread across the sky.
		TVec2 pStart = new TVec2(cloud.GetWindowPos().x + cloud.GetWindowWidth() * 0.5f, cloud.GetWindowPos().y + cloud.GetWindowHeight());
		// The path ends half the cloud's width left of the screen edge.
		TVec2 pEnd = new TVec2(cloud.GetWindowWidth() * -0.5f, cloud.GetWindowPos().y + cloud.GetWindowHeight());
		path.AddSegment(new SECore.fSegment(pStart, pEnd));
		cloud.SetTrajectory(path, false);
		// The trajectory speed is a fraction of the path per step, so dividing by the path length
		// gives a constant pixel speed. For example, 0.525 over a 500 px path gives 0.00105 per
		// step.
		cloud.SetTrajectorySpeed(speed / (pStart.x - pEnd.x)); //fixed speed		
		//loop the cloud movement
		cloud.SetOnTrajectoryStep(loop);
		cloud.SetTrajectoryOffset(0.0f);
	}

	void LoopMove(final CSEImage cloud, float speed){
		CSEShape path = new CSEShape();
		// Later passes start just past the right edge of the 1024-wide screen so the cloud enters
		// from off screen.
		TVec2 pStart = new TVec2(1024 + cloud.GetWindowWidth() * 0.5f, cloud.GetWindowPos().y + cloud.GetWindowHeight());
		TVec2 pEnd = new TVec2(cloud.GetWindowWidth() * -0.5f, cloud.GetWindowPos().y + cloud.GetWindowHeight());
		path.AddSegment(new SECore.fSegment(pStart, pEnd));
		cloud.SetTrajectory(path, false);
		// The looping path is set only once; the event is removed so it does not reinstall the
		// path on every step.
		cloud.SetOnTrajectoryStep(null); //turn off looping
		cloud.SetTrajectorySpeed(speed / (pStart.x - pEnd.x)); //fixed speed
	}
	
	//move method
	void LoopMenuCloud1(){
		LoopMove(menucloud1, 0.525f);	
	}

	void MoveMenuCloud1(){
		InitialMove(menucloud1, new SECore.CSEEvent() {
			@Override
			public void Process() {
				LoopMenuCloud1();				
			}
		}, 0.525f);
	}
	
	void LoopMenuCloud2(){
		LoopMove(menucloud2, 0.375f);	
	}

	void MoveMenuCloud2(){
		InitialMove(menucloud2, new SECore.CSEEvent() {
			@Override
			public void Process() {
				LoopMenuCloud2();				
			}
		}, 0.375f);
	}

	void LoopMenuCloud3(){
		LoopMove(menucloud3, 0.475f);	
	}

	void MoveMenuCloud3(){
		InitialMove(menucloud3, new SECore.CSEEvent() {
			@Override
			public void Process() {
				LoopMenuCloud3();				
			}
		}, 0.475f);
	}
	
	void LoopMenuCloud4(){
		LoopMove(menucloud4, 0.425f);	
	}

	void MoveMenuCloud4(){
		InitialMove(menucloud4, new SECore.CSEEvent() {
			@Override
			public void Process() {
				LoopMenuCloud4();				
			}
		}, 0.425f);
	}
	
	void AddMenuClouds(){
		menucloud1 = new CSEImage(CSETexture.Get("graphics/menu-clouds1.png"), 0, 0, false); //288 x 150		
		// X ranges from -100 to 1124 and y from 74 to 374, so clouds may begin partly off screen.
		menucloud1.SetBounds(SECore.RANDOM(1024.0f + 200.0f) + -100.0f, 74.0f + SECore.RANDOM(300.0f), 288.0f, 150.0f);
				
		menucloud2 = new CSEImage(CSETexture.Get("graphics/menu-clouds2.png"), 0, 0, false); //364 x 210 
		menucloud2.SetBounds(SECore.RANDOM(1024.0f + 200.0f) + -100.0f, 74.0f + SECore.RANDOM(300.0f), 364.0f, 210.0f);
		
		menucloud3 = new CSEImage(CSETexture.Get("graphics/menu-clouds3.png"), 0, 0, false); //352 x 175 
		menucloud3.SetBounds(SECore.RANDOM(1024.0f + 200.0f) + -100.0f, 74.0f + SECore.RANDOM(300.0f), 352.0f, 175.0f);
		
		menucloud4 = new CSEImage(CSETexture.Get("graphics/menu-clouds4.png"), 0, 0, false); //283 x 134 
		menucloud4.SetBounds(SECore.RANDOM(1024.0f + 200.0f) + -100.0f, 74.0f + SECore.RANDOM(300.0f), 283.0f, 134.0f);
		
		SECore.AdoptChild(menucloud1);
		SECore.AdoptChild(menucloud2);
		SECore.AdoptChild(menucloud3);
		SECore.AdoptChild(menucloud4);

		//reset path and speed
		MoveMenuCloud1();
		MoveMenuCloud2();
		MoveMenuCloud3();
		MoveMenuCloud4();
	}
	
	void InitializeMainMenu(){
	
		SECore.ResetActivityTimer(); //activity timer reset	
		
		// Any logo or loading bar left from earlier screens is destroyed before the menu is built.
		SECore.DestroyGameWindow(GameLogo); //remove the logo from the other screens if it exists
		GameLogo = null;
		
		SECore.DestroyGameWindow(LoadingBar); //hide loading bar
		LoadingBar = null;
		
		//load background for main menu
		background = SECore.CREATE_ORPHAN_GAME_WINDOW("background", new CSEImage(CSETexture.Get("graphics/menuscreen.jpg")));
		background.SetBounds(0, 0, 1024, 768);
		SECore.AdoptChild(background, true);
		  
		//create the menu background fade
		BackgroundFadeImage = SECore.CREATE_ORPHAN_GAME_WINDOW("BackgroundFadeImage", new CSEImage(null, 0, 0, false));
		BackgroundFadeImage.SetBounds(0, 0, 1024, 768);

		BackgroundFadeDialog = new CSEDialog();
		BackgroundFadeDialog.SetBounds(0, 0, 1024, 768);
		BackgroundFadeDialog.SetFadeSpeed(0.03f); //speed of the fade
		SECore.AdoptChild(BackgroundFadeDialog);
		BackgroundFadeDialog.AdoptChild(BackgroundFadeImage);

		//load clouds
		AddMenuClouds();
		
		//add the plane and radial elements
		AddMenuElements();
		
		//add buttons
		AddMenuButtons();
		
		//add the shiny sparkle for the logo
		AddLogoSparkle();
		
		//create the pause dialog
		PauseDialog = SECore.CREATE_GAME_WINDOW("PauseDialog", new CSEDialog(), true);
		PauseDialog.SetBounds(256, 320, 512, 128);
		
		//put a background inside that will actually have its own background image
		PauseBack = SECore.CREATE_GAME_WINDOW("PauseBack", new CSEImage(), true);
		PauseBack.SetBounds(0, 0, 512, 128);
		PauseBack.SetColor(1.0f, 1.0f, 1.0f, 1.0f);
		PauseBack.SetBackgroundRect(new TRect(256, 320, 768, 448));
		PauseBack.SetBackgroundColor(0.6f, 0.0f, 0.0f, 0.0f);
		
		PauseLabel = SECore.CREATE_GAME_WINDOW("PauseLabel", new CSELabel(), true);
		PauseLabel.SetFont(VerdanaMed, 64);		
		PauseLabel.SetBounds(0, 0, 512, 77);
		PauseLabel.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignCenter.getValue());
		PauseLabel.SetCaption(SECore.GET_STRING("pauseTitle")); 
		PauseLabel.SetColor(1.0f, 1.0f, 1.0f, 1.0f);
		PauseLabel.SetCaptionAutoFormat(false);
		
		PauseText = SECore.CREATE_GAME_WINDOW("PauseText", new CSELabel(), true);
		PauseText.SetFont(VerdanaMed, 24);		
		PauseText.SetBounds(0, 64, 512, 64);
		PauseText.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignCenter.getValue());
		PauseText.SetCaption(SECore.GET_STRING("pauseText"));
		PauseText.SetColor(1.0f, 1.0f, 1.0f, 1.0f);
		PauseText.SetCaptionAutoFormat(false);

		PauseBack.AdoptChild(PauseLabel);
		PauseBack.AdoptChild(PauseText);
		PauseDialog.AdoptChild(PauseBack);
		// The pause dialog is built up front but stays disabled until it is needed.
		PauseDialog.Disable();
						
		ShowMainMenu();
		SESound.PlaySoundFX("sounds/title-glow.ogg");
		
		//make sure the top dialog is still on top of everything when switching to the menu
		if (SECore.IsChild(SlicedDialog)){
			SlicedDialog.BringToFront();
		}
		
	}
	
	void ReturnToMainMenu(){
		
		TTexture.Flush(0.0);
		
		//update the average number of feature spins
		if (FeatureActive) AverageFeatureSpins[CurrentPlayerID] = (AverageFeatureSpins[CurrentPlayerID] * (FeaturesPlayed[CurrentPlayerID] - 1) + CurrentFeatureSpins) / FeaturesPlayed[CurrentPlayerID];
		
		//add collected winnings to the player score
		Score[CurrentPlayerID].value += Winnings.value;
		SessionWins[CurrentPlayerID] += Winnings.value;
		Winnings.value = 0.0f;
		
		// The save runs after banking so the stored score includes this session's winnings.
		SaveGameData(true, true);
		
		SECore.EmptyGlobalEvents();
	
		SESound.StopAllMusic();
		SESound.StopAllSounds();
		
		RouletteDialog.Disable();
		DoubleUpDialog.Disable();
		BlackjackDialog.Disable();
	
		JackpotWeb.ClearUpdateEvents();
		
		CSEWindowSpider spider = new CSEWindowSpider();
		spider.Caller = TPlatform.GetInstance().GetWindowManager().GetScreen();
		spider.OnProcess = new SECore.CSEWindowEvent() {
			@Override
			public void Process(TWindow sender, Object caller) {
				RemoveWindow(sender, caller);			
			}
		};
		// Every open game window, dialogs included, is handed to RemoveWindow through the spider
		// before the overlays and timers below are dropped.
		TPlatform.GetInstance().GetWindowManager().GetScreen().ForEachChild(spider, false); //spiders through all windows and closes everything in the game that's open including dialogs
		
		// The overlays are rebuilt by ShowMainMenu when InitializeMainMenu runs, so they are
		// cleared here and never reused across games.
		scatterOverlay = null;
		scatterOverlayBig = null;
		wildcardOverlay = null;
		wildcardOverlayBig = null;
		scatterShimmer = null;
		jackpotOverlay = null;
				
		//reset these game state vars		
		reelSet1.Disable();
		
		FeatureActive = false;
		ActivateFeature = false;
		ActivateJackpot = false;
		MultiReelsets = false;
		Reelmania = false;
		
		GameTimer = null;
		
		MultiplierLabel = null;
		
		//clear valid paylines for next time
		validPaylines.clear();
		
		StatsScreen = null;
		ShortcutsScreen = null;
		HighScores = null;		
		
		flyingbaron = null;
		baronExplosion = null;	
		
		// Rebuilding the menu must come last, after global events, sounds and windows have been
		// cleared, or the new menu windows would be removed by the spider pass above.
		InitializeMainMenu();
	}
	
	void ShowMainMenu(){
		
		//load animations
		wildcardOverlay = new CSEAnimation();
		wildcardOverlay.SetImage(CSETexture.Get("graphics/wildcard.png"));

		wildcardOverlay.SetPatternWidth(117.0f);
		wildcardOverlay.SetPatternHeight(104.0f);

		wildcardOverlayBig = new CSEAnimation();
		wildcardOverlayBig.SetImage(CSETexture.Get("graphics/wildcard-big.png"));
		//overlay for anchoring 2x2 wildcards
		wildcardOverlayBig.SetPatternWidth(234.0f);
		wildcardOverlayBig.SetPatternHeight(208.0f);
		
		scatterOverlay = new CSEAnimation();
		scatterOverlay.SetImage(CSETexture.Get("graphics/scatter.png"));
		scatterOverlay.SetPatternWidth(120.0f);
		scatterOverlay.SetPatternHeight(107.0f);
		
		scatterOverlayBig = new CSEAnimation();
		scatterOverlayBig.SetImage(CSETexture.Get("graphics/scatter-big.png"));
		//create 2x2 scatter to go with a 2x2 overlay
		scatterOverlayBig.SetPatternWidth(240.0f);
		scatterOverlayBig.SetPatternHeight(214.0f);

		scatterShimmer = new CSEAnimation();
		scatterShimmer.SetImage(CSETexture.Get("graphics/scatter-rays.png"));
		scatterShimmer.SetPatternWidth(164.0f);
		scatterShimmer.SetPatternHeight(146.0f);
		
		//jackpot holder
		jackpotOverlay = new CSEAnimation();
		jackpotOverlay.SetImage(CSETexture.Get("graphics/jackpot-symbol.png"));
		jackpotOverlay.SetPatternWidth(120.0f);
		jackpotOverlay.SetPatternHeight(107.0f);
		
		SESound.StopMusic("music/feature1.ogg");
		
		String menuMusic = "music/menumusic.ogg";
		
		SESound.StopAllSounds();
		SESound.PlayMusic(menuMusic);
			
		//timer ticking while the main menu is shown
		MainMenuTimer = new CSETimer();		
		
		MainMenuTimer.SetOnTickEvent(new SECore.CSEEvent() {
			@Override
			public void Process() {
				MainMenuTimerTick();				
			}
		});
		

		SECore.AdoptChild(MainMenuTimer);
			
		CSEDialog MenuFadeIn = new CSEDialog();
		MenuFadeIn.SetBounds(0, 0, 1024, 768);
		SECore.AdoptChild(MenuFadeIn);		
		MenuFadeIn.FadeBackground(0.0f, 1.0f);
		// The full-screen fade-in removes itself after 2000 ms.
		MenuFadeIn.SetAutoExpireInterval(2000);
		
		// On the first menu after startup, the plane starts after a 100 ms delay; on later returns
		// to the menu it starts at once.
		if (StartupSlices)	{
			StartupSlices = false;
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
				@Override
				public void Process() {
					StartPlane();
				}
			}, 100, false);
		}
		else StartPlane();	
	}
	
	void InitializePaytable(){
		// Any earlier paytable dialog is destroyed so that repeated calls do not stack dialogs.
		SECore.DestroyGameWindow(PaytableDialog);
		PaytableDialog = null;
		
		Paytable = new CSEPaytable();
		Paytable.SetReelSet(reelSet1);
		Paytable.SetBackgroundImage(CSETexture.Get("graphics/paytable.jpg"));
		//set all paytable parameters here
		Paytable.SetFont(VerdanaMed, 22.0f, new TColor32((byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff));
		Paytable.SetSymbolSize(150, 150);
		Paytable.SetHotspot(0.0f, 0.0f, 0.0f, 0.0f);
				
		CSEButton close = new CSEButton(CSETexture.Get("graphics/buttons-close.png"));
		INIT_OPTIONS_BUTTON(close, 72);
		close.SetBounds(434, 690, 161, 86);
	
		close.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				RemovePaytable();				
			}
		});
	
		PaytableDialog = SECore.CREATE_GAME_WINDOW("PaytableDialog", new CSEDialog(), true);
		PaytableDialog.SetBecomeOpaque(true);
		// The dialog starts one screen height below the visible area and slides up.
		PaytableDialog.SetBounds(0, 768, 1024, 768);
		PaytableDialog.SetPopupSpeed(45);
		PaytableDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_BottomToTop);
		
		//NOTE: need to check paytable positions if reels/symbols change
		Paytable.SetSymbol(0, 714, 173, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(7, 714, 344, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(1, 714, 536, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(5, 389, 147, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(10, 388, 344, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(3, 388, 536, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(8, 59, 147, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(12, 63, 344, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(6, 63, 536, false, CSEFont.Text_AlignRight);
		
		PaytableDialog.AdoptChild(Paytable);
		PaytableDialog.AdoptChild(close);
		
		//add a scatter in
		CSEImage scatter = new CSEImage(CSETexture.Get("graphics/scatter.png"), 120, 107, false);
		scatter.SetBounds(361, 119, 175, 175);
		scatter.SetAnimation(true);
		scatter.SetAnimationSpeed(0.2f);
		PaytableDialog.AdoptChild(scatter);
		
		//wildcard too
		CSEImage wildcard = new CSEImage(CSETexture.Get("graphics/wildcard.png"), 117, 104, false);
		wildcard.SetBounds(23, 113, 184, 184);
		wildcard.SetAnimation(true);
		wildcard.SetAnimationSpeed(0.17f);
		PaytableDialog.AdoptChild(wildcard);
		
		// The dialog is built here but stays disabled until it is shown.
		PaytableDialog.Disable();
	}
	
	void CheckGamblesWon(){
		// The counter is never reset in this class, so each threshold queues its achievement again
		// on every later win; this relies on the queue handling repeats.
		doubleUpWon++;
		if (doubleUpWon >= 3) CSEAchievements.QueueAchievement(50);
		if (doubleUpWon >= 5) CSEAchievements.QueueAchievement(51);
		if (doubleUpWon >= 7) CSEAchievements.QueueAchievement(52);
		if (doubleUpWon >= 10) CSEAchievements.QueueAchievement(53);
	}
}
