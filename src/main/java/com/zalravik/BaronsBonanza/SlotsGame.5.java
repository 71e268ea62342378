package com.zalravik.BaronsBonanza;

import android.content.Context;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDouble;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECoreRendering;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TRenderer;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame {
SECore.LongPtr [] DoubleupsWon = FULL_ZERO_LONGPTR();
SECore.LongPtr [] DoubleupsLost = FULL_ZERO_LONGPTR();
CSEDouble DoubleUp = null;
CSERealRoulette Roulette = null;

		int CurrentPlayerID = 0;
		SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
		float PandaJackpot;
		int GAME_PIN;
		CSEReelSet reelSet1 = null;
		CSEImage LoadingBar = null;
		CSEImage splash1;
		CSETexture particleGraphic;
		CSETexture starGraphic;
		CSETexture sparksGraphic;
		CSETexture brightStar;

		long[] SessionStartTime = FULL_ZERO_LONG();
		long[] SessionRunningTime = FULL_ZERO_LONG();
		long[] GamesPlayed = FULL_ZERO_LONG();
		long[] FeaturesPlayed = FULL_ZERO_LONG();
		long[] AverageFeatureSpins = FULL_ZERO_LONG();
		long[] LastFeatureSpins = FULL_ZERO_LONG();
		float [] HistoricalWin = FULL_ZERO();
		float [] LargestWin = FULL_ZERO();
		float [] LargestFeatureWin = FULL_ZERO();
		float [] BetAmount = FULL_ZERO();
		CSELabel BetLabel = null;
		CSELabel ScoreLabel = null;
		CSECounter WinningsCounter = null;
		CSELabel AchievementsLabel = null;
		boolean NewScore = false;
		/**
		 * Writes the save file as a fixed sequence of fields with no tags or lengths. Whatever
		 * reads it must read the same fields in the same order with the same array lengths.
		 * Adding, removing or reordering a field makes older files load into the wrong fields.
		 */
		void SaveGameData(boolean saveScores, boolean saveOptions){
			try {
				Context context = AppView.GetInstance().getContext();
				FileOutputStream fp = context.openFileOutput("bb2z-gamedata.dat", Context.MODE_PRIVATE );
				DataOutputStream f = new DataOutputStream(fp);	
				
				DoubleUp.SaveResultsToFile(f);
				Roulette.SaveResultsToFile(f);
				
				// Each per-player array is written in full, one entry per player slot, so the
				// record size depends on these array lengths.
				for(int i = 0;i < GamesPlayed.length;++i) f.writeLong(GamesPlayed[i]);
				for(int i = 0;i < FeaturesPlayed.length;++i) f.writeLong(FeaturesPlayed[i]);
				for(int i = 0;i < AverageFeatureSpins.length;++i) f.writeLong(AverageFeatureSpins[i]);
				for(int i = 0;i < LastFeatureSpins.length;++i) f.writeLong(LastFeatureSpins[i]);
				for(int i = 0;i < HistoricalWin.length;++i) f.writeFloat(HistoricalWin[i]);
				for(int i = 0;i < DoubleupsWon.length;++i) f.writeLong(DoubleupsWon[i].value);
				for(int i = 0;i < DoubleupsLost.length;++i) f.writeLong(DoubleupsLost[i].value);
				for(int i = 0;i < LargestWin.length;++i) f.writeFloat(LargestWin[i]);
				for(int i = 0;i < LargestFeatureWin.length;++i) f.writeFloat(LargestFeatureWin[i]);
				for(int i = 0;i < BetAmount.length;++i) f.writeFloat(BetAmount[i]);
				f.writeFloat(PandaJackpot);
				
				// The PIN is the last field, after the jackpot.
				f.writeInt(GAME_PIN);
				f.close();
				fp.close();
			} catch (Exception e) {			
				AppDelegate.LogError("SaveGameData failed");
			}
			
			if(saveScores) SaveHighScores();
			if(saveOptions) SaveOptionsData();
		}
		void UnloadingProc(){
			// Adds the winnings not yet collected to the current player's score before saving, so
			// they are kept.
			Score[this.CurrentPlayerID].value += this.Winnings.value;
			SaveGameData(true,true);
			
			// Drops the payline map before the resources are freed.
			validPaylines = null;
			FreeResources();
		}
		
		float loadingStep;
		
		void OnLoadingProgress(){			
			// Each preload callback adds 13.45 to the bar width. It is capped at 538, so the bar
			// fills after about 40 callbacks: 1 + 40 × 13.45 = 539, clamped to 538.
			loadingStep += 13.45f;
			
			loadingStep = Math.min(538, loadingStep);
			// The cast applies to loadingStep only, and the product stays a float. At the full
			// width of 538, the pattern width is 538 × 0.46875 = 252.1875.
			LoadingBar.GetAnimation().SetPatternWidth((int)loadingStep*.46875f);
			LoadingBar.SetWindowSize((int)loadingStep, 117);
			
			// Forces a redraw so the bar moves while loading blocks the normal frame loop.
			SECore.ForceDraw();
		}
		
		/**
		 * There is one volume per player slot, indexed by CurrentPlayerID. Ten slots default to 75
		 * for sound and 55 for music.
		 */
		int[] soundVolume = {75,75,75,75,75,75,75,75,75,75};
		int[] musicVolume = {55,55,55,55,55,55,55,55,55,55};
		/**
		 * Builds the main menu behind the sliced dialog, then slides the dialog out and records
		 * that the start slices were shown.
		 */
		void HideTheStartSlices(){
			InitializeMainMenu();
			SlicedDialog.PopOut();
			StartupSlices = true;
		}
		
		/**
		 * Shows the splash image cut into 5 slices. After 1600 ms it expires and opens the main
		 * menu.
		 */
		void ShowSplashScreen(){
			final CSEImage SplashBack = new CSEImage(CSETexture.Get("graphics/splash.jpg")); 
			final CSESlicedDialog SplashSlices = new CSESlicedDialog();
			SplashBack.SetBounds(0,0,(int)SECoreRendering.GetScreenWidth(),(int)SECoreRendering.GetScreenHeight());
			SplashSlices.SetBounds(0,0,(int)SECoreRendering.GetScreenWidth(),(int)SECoreRendering.GetScreenHeight());
			SplashSlices.SetSliceDirection(CSESlicedDialog.SliceDirection.Slice_TopToBottomFromLeft);
			SplashSlices.AdoptChild(SplashBack);
			SplashSlices.BringToFront();
			SplashSlices.SetNumberOfSlices(5);
			SplashSlices.PopIn();
			SplashSlices.SetAutoExpireInterval(1600);
			SplashSlices.SetOnTimerExpire(new SECore.CSEEvent() { 
				public void Process() { 													
					InitializeMainMenu();
				}
			});
		}
		boolean firstRun = false;
		CSEImage GameLogo = null;
		/**
		 * Clears the first-run flag and destroys the warning screen before showing the main menu.
		 */
		void CloseSplash1(){
			firstRun = false;
			SECore.DestroyGameWindow(this.splash1);
			this.splash1 = null;
			this.InitializeMainMenu();
		}
				
		void InitializeSplash1(){			
			// The warning screen fills the 1024×768 layout. Tapping the splash1Rect hotspot closes
			// it.
			this.splash1 = SECore.CREATE_GAME_WINDOW("splash1",new CSEImage(CSETexture.Get("graphics/gamewarningscreen.jpg")), true);
			this.splash1.SetBounds(0,0,1024,768);
			this.splash1.AddHotspot(ItemSize.splash1Rect, new SECore.CSEEvent(){
				public void Process() {
					CloseSplash1();								
				}
			});
		}
		
		void SaveAllData(){
			SaveGameData(true,true);
		}
		
		/**
		 * Loads all shared assets, fonts and sub-games, then opens the main menu. The loading
		 * screen is drawn by hand first because no frame has been rendered yet.
		 */
		void InitializeGraphics(){			
			GameLogo = SECore.CREATE_GAME_WINDOW("GameLogo",new CSEImage(), true);
			GameLogo.SetGraphic(CSETexture.Get("graphics/loadingscreen.jpg"));
			GameLogo.SetBounds(0,0,1024,768);
			
			TRenderer.GetInstance().BeginDraw(false);
			TRenderer.GetInstance().Begin2d();
			GameLogo.Draw();
			SECoreRendering.Flush();
			SECoreRendering.ChangeTexture();
			SECoreRendering.ChangeBlendMode();
			TRenderer.GetInstance().End2d();
			TRenderer.GetInstance().EndDraw(true);
			
			SESound.SetMusicVolume(musicVolume[CurrentPlayerID]);
			SESound.SetSoundVolume(soundVolume[CurrentPlayerID]);
			// Any volume below 5 turns that channel off entirely instead of playing it very
			// quietly.
			if(soundVolume[CurrentPlayerID] < 5){
				SESound.EnableSounds(false);
			}
			if(musicVolume[CurrentPlayerID] < 5){
				SESound.EnableMusic(false);
			}			
			
			// WinMusic must already be allocated with at least 6 entries before this runs. Index 0
			// is the menu track.
			WinMusic[0] = "music/menumusic.ogg";
			WinMusic[1] = "music/song1.ogg";
			WinMusic[2] = "music/song2.ogg";
			WinMusic[3] = "music/song3.ogg";
			WinMusic[4] = "music/song4.ogg";
			WinMusic[5] = "music/song5.ogg";
			SESound.PlayMusic("music/menumusic.ogg");
			MenuClickSound = "sounds/buttonpress.ogg";
			
			this.LoadingBar = new CSEImage(CSETexture.Get("graphics/loadingbar.png"),1);
			SECore.AdoptChild(this.LoadingBar);
			// The bar starts 1 pixel wide at x = 241. OnLoadingProgress widens it up to 538 pixels
			// while the height stays at 117.
			this.LoadingBar.SetBounds(241, 620, 1, 117);
			
			SECore.ForceDraw();
			loadingStep = 1.0f;
					
			// The callback runs repeatedly during preloading, and each call advances the loading
			// bar by one step.
			CSETexture.PreloadAtlasContent(0.0125f, new SECore.CSEEvent(){
				public void Process() {
					OnLoadingProgress();								
				}
			});
			
			particleGraphic = CSETexture.Get("graphics/particle.png");
			starGraphic = CSETexture.Get("graphics/star.png");
			sparksGraphic = CSETexture.Get("graphics/image15.png");
			brightStar = CSETexture.Get("graphics/star3.png");
			LoadHighScore();
			LoadCreditsNames("credits.xml");
			
			ArialBig = new CSEFont(); 
			ArialMed = new CSEFont();  
			ArialSmall = new CSEFont();  
			VerdanaBig = new CSEFont();
			VerdanaMed = new CSEFont();  
			VerdanaSmall = new CSEFont();   
			OptionsFont = new CSEFont();  
			MaxicashFont = new CSEFont();    
			MyriadCream = new CSEFont();  
			
			ArialBig.Create("fonts/arial_big.fnt");
			ArialMed.Create("fonts/myriadpro-30.fnt");
			ArialSmall.Create("fonts/arial_small.fnt");
			VerdanaBig.Create("fonts/verdana_big.fnt");
			VerdanaMed.Create("fonts/myriadpro-26.fnt");
			VerdanaSmall.Create("fonts/verdana_small.fnt");
			OptionsFont.Create("fonts/options.fnt");
			MaxicashFont.Create("fonts/verdana_med.fnt");
			MyriadCream.Create("fonts/myriadpro-30-cream.fnt");
			
			CSEAchievements.SetFont(VerdanaMed);
		
			// The reel set must exist before it is disabled below. These initializers therefore
			// come before reelSet1.Disable().
			InitializeDoubleUp();
			InitializeRoulette();
			InitializeBlackjack();
			InitializeReelSet();
			InitializePaytable();
							
			reelSet1.Disable();
	
			// A missing or non-positive saved bet falls back to 2.
			if(BetAmount[CurrentPlayerID] <= 0){
				BetAmount[CurrentPlayerID] = 2;
			}
			
			// The session clock restarts on every load. The saved running time is not carried
			// over.
			SessionStartTime[CurrentPlayerID] = TPlatform.GetInstance().Timer();
			SessionRunningTime[CurrentPlayerID] = 0;
			
			InitializeMainMenu();
			StartupSlices = true;
			
			// Saves everything whenever the app is paused, so progress survives the process being
			// killed in the background.
			AppDelegate.SetOnPauseEvent(new Runnable(){
				public void run(){
					SaveAllData();
				}
			});
			
			AppDelegate.SetOnBackKeyEvent(new Runnable(){
				public void run(){
					// The exit is queued as a global event after one frame delay instead of
					// running inside the back-key callback itself.
					SECore.RegisterGlobalEvent(new SECore.CSEEvent() { 
						public void Process() { 
							ExitClick();
					}}, SECore.FRAME_DELAY, false);
				}
			});
			
		}
		
		void UpdateNewHighscore(){
			NewScore = true;
		}
		
		CSEFont ArialBig;
		CSEFont ArialMed;
		CSEFont ArialSmall;
		CSEFont VerdanaBig;
		CSEFont VerdanaMed;
		CSEFont VerdanaSmall;
		CSEFont OptionsFont;
		CSEFont MaxicashFont;
		CSEFont MyriadCream;
		
		/**
		 * Creates the bet, balance, win and achievements displays and the free-games header. It
		 * needs ArialMed and MyriadCream already created, so it must run after InitializeGraphics
		 * has set up the fonts.
		 */
		void InitializeGameLabels(){
			BetLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("BetLabel", new CSELabel());
			ScoreLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("ScoreLabel", new CSELabel());
			WinningsCounter = SECore.CREATE_ORPHAN_GAME_WINDOW("WinningsCounter", new CSECounter(true));
			AchievementsLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("AchievementsLabel", new CSELabel());
			
			BetLabel.SetFont(ArialMed, 26);
			ScoreLabel.SetFont(ArialMed, 26);
			AchievementsLabel.SetFont(ArialMed, 30);
			WinningsCounter.SetFont(ArialMed);
			WinningsCounter.SetFontSize(26);
			
			BetLabel.SetColor(1, .3725f, .1607f, 0.0117f);
			ScoreLabel.SetColor(1, .3725f, .1607f, 0.0117f);
			WinningsCounter.SetColor(1, .3725f, .1607f, 0.0117f);
			AchievementsLabel.SetColor(1, .3725f, .1607f, 0.0117f);
			
			BetLabel.SetShadow(true, 1, 0.5f);
			ScoreLabel.SetShadow(true, 1, 0.5f);
			WinningsCounter.SetShadow(true, 1, 0.5f);
			AchievementsLabel.SetShadow(true, 1, 0.5f);
									
			BetLabel.SetBoundsRect(ItemSize.BetRect.x1,ItemSize.BetRect.y1,ItemSize.BetRect.x2 ,ItemSize.BetRect.y2);
			WinningsCounter.SetBoundsRect(ItemSize.WinRect.x1,ItemSize.WinRect.y1,
					ItemSize.WinRect.x2 ,ItemSize.WinRect.y2);
			ScoreLabel.SetBoundsRect(ItemSize.BalanceRect.x1,ItemSize.BalanceRect.y1,
					ItemSize.BalanceRect.x2 ,ItemSize.BalanceRect.y2);
			AchievementsLabel.SetBoundsRect(ItemSize.AchievementsRect.x1,ItemSize.AchievementsRect.y1,
					ItemSize.AchievementsRect.x2 ,ItemSize.AchievementsRect.y2);
						
			BetLabel.SetCaptionAutoFormat();
			ScoreLabel.SetCaptionAutoFormat();	
			
			BetLabel.SetAlignment( CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
			ScoreLabel.SetAlignment( CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
			WinningsCounter.SetAlignment( CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
			AchievementsLabel.SetAlignment( CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
			
			BetLabel.SetCaption(BetAmount[CurrentPlayerID]);								
			ScoreLabel.SetCaption(Score[CurrentPlayerID].value);
			AchievementsLabel.SetCaption(CSEAchievements.GetAchievementsWon() + "/" + CSEAchievements.GetAchievementCount());
			// Setting both the current and target values to 0 makes the counter start empty, with
			// no count-up animation.
			WinningsCounter.SetCurrentValue(0.0);
			WinningsCounter.SetTargetValue(0.0);
					
			// Any change to the win target marks a possible new high score.
			WinningsCounter.SetOnTargetChanged(new SECore.CSEEvent(){
				public void Process() {
					UpdateNewHighscore();						
				}
			});
			
			// FreeGamesBack has no texture of its own and starts disabled. It only holds the
			// header image and the free-games label.
			FreeGamesBack = SECore.CREATE_GAME_WINDOW("FreeGamesBack",new CSEImage((CSETexture)null,0,0,false), true);
			FreeGamesBack.SetBounds(0, 0, 1024, 768);
			FreeGamesBack.Disable();
			CSEImage back = new CSEImage(CSETexture.Get("graphics/gamebg-featurebonuses.png"),0,0,false);
			back.SetBounds(88, 0, 860, 69);
			FreeGamesBack.AdoptChild(back);
			
			FreeGamesLabel = new CSELabel();
			FreeGamesLabel.SetFont(MyriadCream, 32);
			FreeGamesLabel.SetColor(1,1,1,1);
			FreeGamesLabel.SetBounds(374, 599, 279, 40);
			FreeGamesLabel.SetAlignment( CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
			// The caption starts empty until free games begin.
			FreeGamesLabel.SetCaption("");
			FreeGamesBack.AdoptChild(FreeGamesLabel);
			
			
		}
		
		/**
		 * The texture holds vertically stacked frames, each pHeight tall. Frame 0 is used for the
		 * normal and mouse-over states, frame 1 while pressed, and frame 2 when disabled.
		 */
		void InitializeGameButton(CSEButton pButton,String pImage, int pHeight){
			pButton.SetGraphic(CSETexture.Get(pImage));
			pButton.GetImageSet().SetPatternHeight(pHeight);
			pButton.SetNormalID(0);
			pButton.SetMouseoverID(0);
			pButton.SetMousedownID(1);
			pButton.SetDisabledID(2);
		}
		
		CSELabel FreeGamesLabel = null;
		CSESlicedDialog SlicedDialog = null;
		/**
		 * Paylines valid for each reel set. The map is set to null on unload.
		 */
		HashMap<CSEReelSet, Vector<Integer>> validPaylines;
		CSEImage FreeGamesBack = null;
		String MenuClickSound;
		String[] WinMusic;
		boolean StartupSlices;
} //class
