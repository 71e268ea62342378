package com.zalravik.BaronsBonanza;

import android.content.Context;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEAnimation;
import com.zalravik.SpinEngine.CSEBlackjack;
import com.zalravik.SpinEngine.CSEBubbles;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEDouble;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEMoney;
import com.zalravik.SpinEngine.CSEPaytable;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEReelSet.PaylineOrder;
import com.zalravik.SpinEngine.CSEScreenFade;
import com.zalravik.SpinEngine.CSEShape;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSESlider;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.CSEWindow;
import com.zalravik.SpinEngine.CSEWindowSpider;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECore.CSEEvent;
import com.zalravik.SpinEngine.SECore.FncPointer;
import com.zalravik.SpinEngine.SECoreRendering;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TColor;
import com.zalravik.iEngine.TColor32;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TSound;
import com.zalravik.iEngine.TTexture;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TWindow;
import com.zalravik.iEngine.TXmlNode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;

/**
 * The slot game: the nested game type enum and event classes, the constants, the fields
 * that hold the game's screens, buttons, sounds, and saved player data, and the code that
 * runs the menus, the reels, the features and the bonus games.
 */
public class SlotsGame
{
	/**
	 * Static reference to a SlotsGame instance, shared by all code in the package. It is null
	 * until something assigns it.
	 */
	static SlotsGame m = null;

	/**
	 * Every per-player array below is indexed by CurrentPlayerID. The literal arrays each list
	 * exactly ten entries, so changing this value means editing each of those literals too.
	 */
	public static final int MAX_PLAYERS = 10;

	/**
	 * This is a compile-time constant, so any code guarded by it is fixed when the class is
	 * compiled rather than chosen at run time.
	 */
	public static final boolean LITE_VERSION = false;
	public static final int MAX_FISH = 6;
	static final int MAX_BUBBLES = 100;
	static final int MAX_BUBBLE_LAYERS = 10;

	public static final int EXTRA_EXPLOSIONS = 2;

	public static final int RESET_STATS_LIMIT = 1500;

	static final int maxLadies = 8;

	CSELabel versionLabel = null;

	// fonts
	CSEFont ArialBig;
	CSEFont ArialMed;
	CSEFont ArialSmall;
	CSEFont VerdanaBig;
	CSEFont VerdanaMed;
	CSEFont VerdanaSmall;
	CSEFont FlyingFont;
	CSEFont MaxicashFont;
	CSEFont MyriadCream;
	CSEFont OptionsFont;

	CSEReelSet reelSet1 = null;
	CSEReelSet reelSet2 = null;
	CSEReelSet reelSet3 = null;
	CSEReelSet reelSet4 = null;

	CSEImage background = null;
	CSEImage betwinbal = null;
	CSEImage gameplayLogo = null;
	CSEImage gameplayLogoRays = null;

	CSEDialog BackgroundFadeDialog = null;
	CSEImage BackgroundFadeImage = null;

	CSEImage HighScoresBack = null;

	CSEImage SlicedDialogBack = null;

	CSEImage ButtonsImage = null;

	CSEButton playButton = null;
	CSEButton exitButton = null;
	CSEButton optionsButton = null;
	CSEButton highScoresButton = null;
	CSEButton helpButton = null;
	CSEButton spinButton = null;
	CSEButton betUpButton = null;
	CSEButton betDownButton = null;
	CSEButton paytableButton = null;
	CSEButton gambleButton = null;
	CSEButton rouletteButton = null;
	CSEButton autoplayButton = null;
	CSEButton menuButton = null;
	CSEButton paysButton = null;
	CSEButton blackjackButton = null;
	CSEButton optsButton = null;
	CSEButton helpCornerButton = null;

	CSEScreenFade fadeEffect = null;

	CSEFireworks spinFireworks = null;
	CSEFireworks gambleFireworks = null;
	CSEFireworks rouletteFireworks = null;
	CSEFireworks blackjackFireworks = null;

	CSEFireworks fire = null;

	CSEFireworks scoreRevealer = null;
	CSEEmitter revealerEmitter = null;

	/**
	 * Twenty labels, the same number Rank starts at. Code that loops over ranks and labels
	 * together relies on the two agreeing.
	 */
	CSELabel[] ScoreLabels = new CSELabel[20];
	CSESlicedDialog SlicedDialog = null;
	CSETileDialog TileDialog = null;
	CSEDialog HighScores = null;

	CSESlicedDialog RulesDialog = null;

	CSEDialog RouletteDialog = null;

	CSEDialog DoubleUpDialog = null;

	CSEDialog BlackjackDialog = null;

	CSEDialog ExitGameDialog = null;
	CSEDialog NewHighScoreDialog = null;

	CSEDialog OptionsScreen = null;
	CSEImage OptionsBackground = null;

	CSESlicedDialog CreditsScreen = null;
	CSEImage CreditsBackground = null;
	CSELabel[] CreditsNamesLabels = new CSELabel[16];

	CSEDialog StatsScreen = null;
	CSEDialog ShortcutsScreen = null;

	CSELabel BetLabel = null;
	CSELabel ScoreLabel = null;
	CSELabel AchievementsLabel = null;
	CSECounter WinningsCounter = null;
	/**
	 * Keyed by reel set, so each reel set on screen has its own feature-win counter. BigWins,
	 * CanEnable and CanStop follow the same pattern.
	 */
	HashMap<CSEReelSet, CSECounter> FeatureWins = new HashMap<CSEReelSet, CSECounter>();
	HashMap<CSEReelSet, CSEImage> BigWins = new HashMap<CSEReelSet, CSEImage>();

	CSEDialog PauseDialog = null;
	CSELabel PauseLabel = null;
	CSELabel PauseText = null;
	CSEImage PauseBack = null;

	CSEPaytable Paytable = null;
	CSEDialog PaytableDialog = null;

	CSEImage GameLogo = null;
	CSEImage LoadingBar = null;
	CSEFireworks LoadingFireworks = null;
	CSEEmitter LoadingEmitter = null;

	CSEDouble DoubleUp = null;
	CSERealRoulette Roulette = null;
	CSEBlackjack Blackjack = null;

	CSEImage FreeGamesBack = null;
	CSELabel FreeGamesLabel = null;
	CSELabel MultiplierLabel = null;

	CSECounter JackpotLabel = null;
	CSECounter AccumulatorBonus = null;
	CSELabel pandaWildsLabel = null;
	CSELabel pandaBonusLabel = null;
	CSELabel pandaBonusSpins = null;

	CSECounter BaronsBonus = null;
	float baronsBonusTotal = 0;

	int totalFeaturePlanes = 0;
	int shotFeaturePlanes = 0;

	CSEImage jackpotCounterBack = null;
	CSEImage CounterBack;
	CSECounter j1Counter = null;
	CSECounter j2Counter = null;
	CSECounter j3Counter = null;
	CSECounter j4Counter = null;

	CSEDialog FeatureTotalDialog = null;
	CSECounter featureTotalWins = null;
	CSECounter featureBaronWins = null;
	CSECounter featureAccumWins = null;
	CSELabel featurePlanesLabel = null;

	CSEDialog featureDialog = null;
	CSECounter featureFreeWins = null;

	CSEDialog clearDialog = null;
	CSEImage clearBack = null;

	CSETexture flyingbaron = null;
	CSETexture baronExplosion = null;
	CSEImage[] flyingLadies = new CSEImage[maxLadies];
	CSEImage[] pinkExplosions = new CSEImage[maxLadies];
	CSETexture flyingcloud1 = null;
	CSETexture flyingcloud2 = null;
	CSETexture flyingcloud3 = null;
	CSETexture flyingcloud4 = null;
	CSETexture flyingsky = null;
	CSETexture flyingback = null;
	CSETexture flyingrays = null;

	CSEButton leftButtons = null;
	CSEButton rightButtons = null;
	CSEButton leftButtons50 = null;
	CSEButton rightButtons50 = null;

	CSELabel flyingMulti = null;
	CSELabel flyingSpins = null;
	CSEButton flyingLadiesBack = null;

	CSEDialog flyingFeatureDialog = null;

	long CurrentFeatureSpins = 0;

	CSETimer GameTimer = null;
	CSETimer MainMenuTimer = null;

	CSETexture particleGraphic = null;
	CSEEmitter CreditsEmitter = null;
	CSEFireworks CreditsFireworks;
	CSEImage menuLogo = null;
	CSEImage menuRadial;
	CSEImage menucloud1 = null;
	CSEImage menucloud2 = null;
	CSEImage menucloud3 = null;
	CSEImage menucloud4 = null;
	CSEImage menuPlane = null;
	CSEImage menuPropellor = null;
	CSEImage menuPilot = null;
	CSEImage menuButtons = null;

	CSEImage cloud1;
	CSEImage cloud2;
	CSEImage cloud3;
	CSEImage cloud4;
	CSEImage plane1;
	CSEImage plane2;

	CSEImage ScrollBack = null;
	CSETexture starGraphic = null;

	CSEImage unlockScrollBack = null;
	CSEDialog unlockedDialog = null;

	CSETexture brightStar = null;

	CSEImage pandaBagLeft = null;
	CSEImage pandaBagRight = null;
	CSEImage pandaBagRight2 = null;

	CSEImage pandaLeftExplosion = null;
	CSEImage pandaRightExplosion = null;
	CSEImage pandaRightExplosion2 = null;

	CSEImage flyingBack = null;

	TSound jackpotWater = null;

	CSETexture sparksGraphic = null;
	CSEFireworks terminateGameFireworks = null;
	CSEFireworks quitToMenuFireworks = null;
	CSEFireworks continueGameFireworks = null;
	CSEImage[] menuFish = new CSEImage[MAX_FISH];
	CSEDialog achievementsDialog = null;
	CSEDialog achievedContainer = null;
	CSEButton nextPage = null;
	CSEButton prevPage = null;
	CSELabel achWonLabel = null;

	CSEButton resetAch = null;

	CSEImage achBack = null;

	CSEFireworks zeppelinTrail = null;

	CSEImage menuLogoRays = null;

	float oldWins = 0;
	int oldUnlocked = 0;
	boolean AutoplayWasDown = false;

	// options dialog
	CSESlider MusicVolume = null;
	CSESlider SoundVolume = null;
	CSECheckBox LowPayout = null;
	CSECheckBox MediumPayout = null;
	CSECheckBox DreamPayout = null;
	CSECheckBox Play25Paylines = null;
	CSECheckBox Play50Paylines = null;
	CSECheckBox PlayMaxicash = null;
	CSECheckBox PlayRelaxedMode = null;

	CSEButton ViewStats = null;
	CSEButton ResetStats = null;
	CSEButton ResetBank = null;
	CSEButton SendScore = null;

	CSECheckBox WinCounterOn = null;
	CSECheckBox Play5Reel = null;
	CSECheckBox Play6Reel = null;
	CSECheckBox Play6x4 = null;
	CSEButton CloseOptions = null;

	CSEImage Play6x4Locked = null;
	CSEImage DreamPayoutLocked = null;
	CSEImage Play50PaylinesLocked = null;

	// players
	int CurrentPlayerID = 0;
	/**
	 * Ten separate FloatPtr objects, one per player, each starting at 1000. Each slot gets its own
	 * new instance, so changing one player's score object leaves the others untouched.
	 */
	SECore.FloatPtr[] Score = {new SECore.FloatPtr(1000.0F), new SECore.FloatPtr(1000.0F), new SECore.FloatPtr(1000.0F),
							   new SECore.FloatPtr(1000.0F), new SECore.FloatPtr(1000.0F), new SECore.FloatPtr(1000.0F),
							   new SECore.FloatPtr(1000.0F), new SECore.FloatPtr(1000.0F), new SECore.FloatPtr(1000.0F),
			new SECore.FloatPtr(1000.0F) };
	/**
	 * One starting balance per player. There must be MAX_PLAYERS entries, in the same order as
	 * Score.
	 */
	float[] BankBalance = { -1000.0F, -1000.0F, -1000.0F, -1000.0F, -1000.0F, -1000.0F,
							-1000.0F, -1000.0F, -1000.0F, -1000.0F };
	boolean firstRun = false;

	/**
	 * The FULL_* helpers supply the per-player flag and counter arrays. They must return arrays at
	 * least MAX_PLAYERS long, because the arrays are read at CurrentPlayerID.
	 */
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
	 * The per-player settings arrays below are spelled out with ten equal entries. Adding a player
	 * slot means adding one entry to each of them.
	 */
	int[] reelCount = { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };
	int[] soundVolume = { 75, 75, 75, 75, 75, 75, 75, 75, 75, 75 };
	int[] musicVolume = { 55, 55, 55, 55, 55, 55, 55, 55, 55, 55 };

	int[] FeatureTimerInterval = { 60, 60, 60, 60, 60, 60, 60, 60, 60, 60 };

	/**
	 * Ten slots, all null until a name is stored, so readers must handle a null name.
	 */
	String[] PlayerName = new String[MAX_PLAYERS];
	
	int[] ActivePaylines = { 25, 25, 25, 25, 25, 25, 25, 25, 25, 25 };
	boolean[] playMaxiCash = FULL_TRUE();
	boolean[] playMaxiCashOnline = FULL_FALSE();
	boolean[] playRelaxedMode = FULL_FALSE();

	// achievements / stats
	long[] achievedState = FULL_ZERO_LONG();
	long[] achievedState1 = FULL_ZERO_LONG();

	float[] SessionSpendings = FULL_ZERO();
	float[] SessionWins = FULL_ZERO();
	long[] SessionStartTime = FULL_ZERO_LONG();
	long[] SessionRunningTime = FULL_ZERO_LONG();

	long[] GamesPlayed = FULL_ZERO_LONG();
	long[] FeaturesPlayed = FULL_ZERO_LONG();
	long[] AverageFeatureSpins = FULL_ZERO_LONG();
	long[] LastFeatureSpins = FULL_ZERO_LONG();
	float[] HistoricalWin = FULL_ZERO();
	/**
	 * These are held as LongPtr objects rather than plain longs, so a counter can be passed around
	 * and updated through the object itself.
	 */
	SECore.LongPtr[] DoubleupsWon = FULL_ZERO_LONGPTR();
	SECore.LongPtr[] DoubleupsLost = FULL_ZERO_LONGPTR();

	float[] LargestWin = FULL_ZERO();
	float[] LargestFeatureWin = FULL_ZERO();

	float[] BetAmount = FULL_ZERO();

	boolean AutoplayFeature = true;
	boolean AutoPlay = false;
	boolean AutoClick = false;
	long AutoClickStart = 0;

	boolean FeatureActive = false;
	boolean NewScore = false;

	/**
	 * Per-reel-set flags. A reel set with no entry has no Boolean mapped, so a get() returns null,
	 * and unboxing that null throws.
	 */
	HashMap<CSEReelSet, Boolean> CanEnable = new HashMap<CSEReelSet, Boolean>();
	HashMap<CSEReelSet, Boolean> CanStop = new HashMap<CSEReelSet, Boolean>();
	boolean ActivateFeature = false;
	boolean ActivateJackpot = false;
	boolean manualHighScores = false;
	boolean canShowHighscores = true;

	float CreditsSpent = 0;
	CSECounter WonAmount = null;

	/**
	 * kRegularGames is the starting mode, as set on GameType just below.
	 */
	public enum TGameType { kRegularGames, kFreeGames }
	TGameType GameType = TGameType.kRegularGames;

	int FeatureStopped = 0;
	float RemainingSpins = 0;
	int TargetSpins = -1;
	int ExtraSpins = 0;

	boolean PlayBell = true;
	int scattersFound = 0;

	boolean Reelmania = false;

	/**
	 * Running winnings are kept in a FloatPtr so the same object can be shared and updated in
	 * place. SpinWinnings and PrevWinnings are plain floats.
	 */
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
	float SpinWinnings = 0;
	float PrevWinnings = 0;
	float WinMultiplier = 1;

	int Rank = 20;
	/**
	 * PlayerHighScores and PlayerHighScoreBet hold one row or entry per reel count (5, 6 and 7
	 * reels, indexed by reel count - 5). validPaylines, currentPayline and canRespin are also
	 * allocated with their declarations.
	 */
	float[][] PlayerHighScores = new float[3][20];
	float[] PlayerHighScoreBet = new float[]{0.0f, 0.0f, 0.0f};

	int ValidScores;
	boolean newHighScore = false;

	CSETimer CreditsTimer;

	/**
	 * Per reel set: the paylines that won, and the one currently shown. paylineFlashTime records
	 * when the shown payline last changed.
	 */
	HashMap<CSEReelSet, Vector<Integer>> validPaylines = new HashMap<CSEReelSet, Vector<Integer>>();
	HashMap<CSEReelSet, Integer> currentPayline = new HashMap<CSEReelSet, Integer>();
	long paylineFlashTime = 0;

	float loadingStep = 0;

	/**
	 * The credits list is grown by hand. The NamesCount and NamesCapacity entries for a category
	 * track how many names are used and how many slots exist. CategoryCount and CategoryCapacity
	 * do the same for the outer array.
	 */
	String[][] CreditsNames = null;
	int[] NamesCount = null;
	int[] NamesCapacity = null;
	int CategoryCount = 0;
	int CategoryCapacity = 0;

	int CurrentCategory = 0;
	int CurrentName = 0;

	String[] WinMusic = new String[ItemSize.WIN_MUSIC_COUNT];

	float PandaJackpot = 2000.f;
	int GAME_PIN;

	int CurrentReelMode;

	boolean StartupSlices = true;

	int winingSpins = 0;

	HashMap<CSEReelSet, Boolean> canRespin = new HashMap<CSEReelSet, Boolean>();

	int lastStep = 0;

	CSEImage splash1;
	CSEImage splash2;

	CSEImage rulesBackground;
	CSEDialog rulesTransition;

	CSEButton closeHelp;
	CSEButton prevHelpPage;
	CSEButton nextHelpPage;
	int helpPageID;

	boolean enableButtons = true;

	CSEButton splashBtn;

	DataInputStream scoreFile = null;

	CSEButton closeGamble = null;

	/**
	 * The 25-line and 50-line payline button sets are kept as separate arrays so each layout has
	 * its own hit areas and images.
	 */
	TPoint[] PaylineButtonsArea = new TPoint[]{new TPoint(- 3, 252), new TPoint(- 3, 0), new TPoint(- 3, 504),
											   new TPoint(- 3, 170), new TPoint(- 3, 338), new TPoint(- 3, 43), 
											   new TPoint(  - 3, 86), new TPoint(- 3, 462), new TPoint(- 3, 379), 
											   new TPoint(- 3, 420), new TPoint(- 3, 128), new TPoint(- 3, 295), 
											   new TPoint(- 3, 210), new TPoint(980, 128), new TPoint(980, 462), 
											   new TPoint(980, 43), new TPoint(980, 86), new TPoint(980, 420), 
											   new TPoint(980, 295), new TPoint(980, 0), new TPoint(980, 210), 
											   new TPoint(980, 338), new TPoint(980, 170), new TPoint(980, 379), 
											   new TPoint(980, 504), new TPoint(980, 252)};
	int[] Paylines = new int[]{0, 1, 2,
			3, 4, 5,
			6, 7, 8,
			9, 10, 11,
			12, 13, 14,
			15, 16, 17,
			18, 19, 20,
			21, 22, 23,
			24, 0};
	CSEImage[] PaylineButtons = new CSEImage[26];
	TPoint[] PaylineButtonsArea50 = new TPoint[]{new TPoint(0, 2), new TPoint(0, 24), new TPoint(0, 46), new TPoint(0, 68),
												 new TPoint(0, 90), new TPoint(0, 112), new TPoint(0, 134), new TPoint(0, 156),
												 new TPoint(0, 178), new TPoint(0, 200), new TPoint(0, 221), new TPoint(0, 243),
												 new TPoint(0, 265), new TPoint(0, 288), new TPoint(0, 309), new TPoint(0, 331),
												 new TPoint(0, 353), new TPoint(0, 375), new TPoint(0, 397), new TPoint(0, 419),
												 new TPoint(0, 440), new TPoint(0, 462), new TPoint(0, 484), new TPoint(0, 506),
												 new TPoint(0, 528), new TPoint(975, 2), new TPoint(975, 24), new TPoint(975, 46),
												 new TPoint(975, 68), new TPoint(975, 90), new TPoint(975, 112), new TPoint(975, 134),
												 new TPoint(975, 156), new TPoint(975, 178), new TPoint(975, 200), new TPoint(975, 221),
												 new TPoint(975, 243), new TPoint(975, 265), new TPoint(975, 288), new TPoint(975, 309),
												 new TPoint(975, 331), new TPoint(975, 353), new TPoint(975, 375), new TPoint(975, 397),
												 new TPoint(975, 419), new TPoint(975, 440), new TPoint(975, 462), new TPoint(975, 484),
												 new TPoint(975, 506), new TPoint(975, 528)};
	CSEImage[] PaylineButtons50 = new CSEImage[50];
	float buttonsScale = 0.85f;
	
	int itemsAwarded;
	int neffyScrollSound;

	Vector<CSEFireworks> miniFountains = new Vector<CSEFireworks>();
	Vector<CSECounter> fountainCounter = new Vector<CSECounter>();
	Vector<Float> fountainTarget = new Vector<Float>();

	/**
	 * X and Y values are paired by index to form one confetti pattern. Both arrays hold nine
	 * entries and must stay the same length.
	 */
	static private int[] confettiPatternsX = { 75, 40, 60, 50, 50, 30, 40, 56, 60 };
	static private int[] confettiPatternsY = { 120, 60, 44, 37, 50, 30, 40, 90, 44 };

	int offset = 0;

	int zeppelinID = 0;

	CSETileDialog maxiCashDialog = null;

	CSECounter jackpot1 = null;
	CSECounter jackpot2 = null;
	CSECounter jackpot3 = null;
	CSECounter jackpot4 = null;

	CSEImage maxiCashLights = null;
	CSEButton[] maxiCashButtons = new CSEButton[ItemSize.MAXICASH_REELS];
	/**
	 * Parallel to the reel columns of maxiCashReelset, with one stop flag for each of its six
	 * reels.
	 */
	boolean[] reelStopped = new boolean[ItemSize.MAXICASH_REELS];
	CSEReelSet maxiCashReelset = null;
	int maxiCashReelID = 0;
	// One stop event per maxicash reel
	SECore.CSEEvent[] STOP_MAXICASH = new SECore.CSEEvent[]{new SECore.CSEEvent()
	{
		@Override
		public void Process()
		{
			StopMaxicashReel(0);
		}
	}, new SECore.CSEEvent()
	{
		@Override
		public void Process()
		{
			StopMaxicashReel(1);
		}
	}, new SECore.CSEEvent()
	{
		@Override
		public void Process()
		{
			StopMaxicashReel(2);
		}
	}, new SECore.CSEEvent()
	{
		@Override
		public void Process()
		{
			StopMaxicashReel(3);
		}
	}, new SECore.CSEEvent()
	{
		@Override
		public void Process()
		{
			StopMaxicashReel(4);
		}
	}, new SECore.CSEEvent()
	{
		@Override
		public void Process()
		{
			StopMaxicashReel(5);
		}
	}};

	CSEImage[] ReelsetNumbers = new CSEImage[4];

	/**
	 * targets and targetBonuses are parallel two-dimensional arrays, so each target image has a
	 * bonus value at the same indices.
	 */
	CSEImage[][] targets = null;
	int[][] targetBonuses = null;

	CSEButton CountWins = null;

	CSEImage menuBackBuffer = null;
	CSEImage menuFrontBuffer = null;

	float jackpotBonus = 0;
	CSEFireworks aurora = null;

	CSEEmitter emitter1 = null;
	CSEEmitter emitter2 = null;
	CSEEmitter emitter3 = null;
	CSEEmitter emitter4 = null;

	/**
	 * mineContents, jackpotMines and mineSelected are parallel, one entry per mine. selectedMine
	 * indexes all three.
	 */
	int[] mineContents = new int[63];
	CSEImage[] jackpotMines = new CSEImage[63];
	boolean[] mineSelected = new boolean[63];
	boolean canClick = false;
	boolean canSelectMine = false;

	CSEButton mineHotspot = null;
	int selectedMine = 0;
	int selectedX = 0;
	int selectedY = 0;

	int doubleUpWon = 0;

	float maxExplosionLifetime = 0.0F;

	/**
	 * The number of bubble layers is bounded by MAX_BUBBLE_LAYERS, and the bubbles in each layer
	 * by MAX_BUBBLES.
	 */
	CSEBubbles[] jackpotBubbles = new CSEBubbles[MAX_BUBBLE_LAYERS];

	int jackpotReelsets = 0;
	int shimmerStart = 0;

	TSound[] planeSounds = new TSound[maxLadies];

	int currentGrowing;
	int currentShrinking;
	int currentCreditsSlice;
	int currentOptionsSlice;
	/**
	 * Deferred-removal flags. The rays images are released at a later point in the update once
	 * these are set, rather than at the moment the flag is raised.
	 */
	boolean deleteRays = false;
	boolean deleteGameplayLogoRays = false;

	/**
	 * When true, more than one reel set is active. The per-reel-set maps above then hold one entry
	 * for each active set.
	 */
	boolean MultiReelsets = false;
	CSEAnimation wildcardOverlayBig = null;
	CSEAnimation scatterOverlayBig = null;
	boolean respinReels = false;
	CSEAnimation jackpotOverlay = null;
	CSEAnimation scatterOverlay = null;
	CSEAnimation wildcardOverlay = null;
	CSEAnimation scatterShimmer = null;

	CSETileDialog jackpotDialog = null;
	CSEDialog jackpotHelp = null;
	CSECounter jackpotAmountLabel = null;
	CSECounter jackpotBonusLabel = null;

	int remaining = 0;
	int winJackpot = 0;

	CSEImage scrollRays = null;

	String MenuClickSound;

    public SlotsGame()
    {
        m = this;
        JackpotWeb.m = this;
    }

    public boolean[] FULL_TRUE()
    {
    	return new boolean[]{true, true, true, true, true, true, true, true, true, true};
    }

    public boolean[] FULL_FALSE()
    {
    	return new boolean[]{false, false, false, false, false, false, false, false, false, false};
    }

    public float[] FULL_ZERO()
    {
    	return new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    public long[] FULL_ZERO_LONG()
    {
    	return new long[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    public SECore.LongPtr[] FULL_ZERO_LONGPTR()
    {
    	return new SECore.LongPtr[]{new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr(), new SECore.LongPtr()};
    }

    public String GAME_FILE(String file)
    {
    	return "local:/" + file;
    }

    public void INIT_OPTIONS_BUTTON(CSEButton button, int patternHeight)
    {
        button.GetImageSet().SetPatternHeight(patternHeight);        
        button.SetNormalID(0);
        button.SetDisabledID(0);
        button.SetMouseoverID(0);
        button.SetMousedownID(1);
    }

    boolean CodeIsProtected()
    {
        return true;
    }

    void OnReelLand(CSEReelSet reelset, int reelID)
    {
        SESound.PlaySoundFX("sounds/reelsland.ogg");
        
    	// Find out if the scatter just landed
        
        boolean scatterOnReel = false;
        
        // The count is rebuilt from scratch on every landing; stopped reels are scanned again each
        // time rather than accumulated.
        scattersFound = 0; // Reset scattersfound to recount

        // Count scatters on reels that have stopped
    	for (int i = 0; i < reelset.GetReelCount(); i++)
    	{
    		// Only reels with no spin left count, so a scatter still scrolling past on a moving
    		// reel is not counted.
    		if (reelset.GetRemainingSpin(i) > 0)
    			continue;
    		
    		for (int j = 0; j < reelset.GetVisibleSymbols(i); j++)
	    	{
	    		if (reelset.GetSymbolID(i, j) == 5)    	
	    		{
	    			scattersFound++;
	    		}
	    	}
    	}
    		
    	for (int j = 0; j < reelset.GetVisibleSymbols(reelID); j++)
    	{
    		if (reelset.GetSymbolID(reelID, j) == 5)    	
    		{
    			scatterOnReel = true; // Scatter just landed
    		}
    	}

    	
        int scatterNeeded;
        
        // A reel set with exactly 5 reels needs 3 scatters; any other reel count needs 4.
        if (reelset.GetReelCount() == 5)
        {
        	scatterNeeded = 3;
        } else
        {
        	scatterNeeded = 4;
        }
        
        int reelsSpinning = 0;
        
        for (int i = 0; i < reelset.GetReelCount(); i++)
    	{
    		if (reelset.GetRemainingSpin(i) > 0)
    		{
    			reelsSpinning++;
    		}    		
    	}
        
        // Plays the scatter cue only when the newly stopped reel shows a scatter and enough reels
        // are still spinning to reach scatterNeeded. Example: 5 reels need 3, so with 1 found and
        // 2 reels spinning, 3 - 1 <= 2 holds and "sounds/s1.ogg" plays.
        if (scatterOnReel && scatterNeeded - (scattersFound) <= reelsSpinning)
		{
	    	// The clip number is capped at 5, so six or more scatters reuse s5.ogg.
	    	SESound.PlaySoundFX("sounds/s" + Math.min(5, scattersFound) +".ogg");	    	
		}    	
    	
            	
    	boolean shouldPlaySound = false;
    	// End of scatter stuff
    		
    	// respin
    	if (scattersFound >= 2 && canRespin.get(reelset) && !FeatureActive)
		{
			
			for (int i = 0; i < reelset.GetReelCount(); i++)
			{			
				// Each reel still spinning gets Spin(i, 10), which stretches the run while two or
				// more scatters are already showing.
				if (reelset.GetRemainingSpin(i) > 0)
				{			
					
					reelset.Spin(i, 10);
					shouldPlaySound = true;
				}
				else if (reelset.GetRemainingSpin(i) > 0)
				{			
					reelset.Spin(i, -10);
					shouldPlaySound = true;
				}
			}

		}
    	
    	// Uses the same reachability test as the sound cue but without needing a scatter on this
    	// reel, so the shimmer runs whenever the target is still reachable outside the feature.
    	if (scatterNeeded - (scattersFound) <= reelsSpinning && !FeatureActive)
    	{
    		// shimmerStart is passed in before it is advanced, so each reel gets its shimmer once:
    		// the next call starts past the reel that just landed.
    		AddScatterShimmer(reelset, shimmerStart);
    		shimmerStart = reelID + 1;
    	}
        
        if (shouldPlaySound)
        	SESound.PlaySoundFX("sounds/reelwhirl.ogg");
        
        
        
    	for (int j = 0; j < reelset.GetVisibleSymbols(reelID); j++)
        {
            switch (reelset.GetSymbolID(reelID, j))
            {
            // Scatters (5) and wilds (8) on the landed reel have clipping turned off on any
            // overlay at their cell, so the effect can draw past the reel window.
            case 5:
            case 8:
            	for (int k = 0; k < reelset.GetOverlayCount(); k++)
    			{
    				TPoint pos = new TPoint();
    				reelset.GetOverlayLocation(k, pos);
    				if (pos.x == reelID && pos.y == j)
    				{
    					reelset.SetOverlayClip(k, false, false);
    				}
    			}
            	break;
            }
        }
    }

void AddScatterUnderlays(CSEReelSet reelset)
{
	// Big scatter and jackpot overlays are added over the whole reel height, not just the visible
	// symbols, so symbols scrolled into view later already carry them.
	TRect scatterCenterBig = new TRect(40, 36, 200, 178); // Offsets so it snaps to scatter
	
	TRect jackpotCenter = new TRect(20, 18, 100, 89); 

	for (int i = 0; i < reelset.GetReelCount(); i++)
	{
		for (int j = 0; j < reelset.GetReelHeight(); j++)
		{
			if (reelset.GetSymbolID(i, j) == 5)
			{

				reelset.AddOverlay(i, j, scatterOverlayBig, scatterCenterBig, 0, true, null, true, -1, null, 0, true, true, false);

			}

			
			if (reelset.GetSymbolID(i, j) == 14)
			{
				reelset.AddOverlay(i, j, jackpotOverlay, jackpotCenter, 0, true, null, true, -1, null, 0, true, true, false);
			}
		}
	}
}

/**
 * Always removes from reelSet1, whichever reel set the shimmer was added to.
 */
void RemoveShimmer(int overlayID)
{
	this.reelSet1.DeleteOverlay(overlayID);
}

void AddScatterShimmer(CSEReelSet reelset, int rID) 
{
	TRect shimmerCenter = new TRect(40, 35, 122, 108); // Offsets so it snaps to scatter
	
	// Starts at rID so reels that already shimmered are skipped; reels still spinning are skipped
	// too.
	for (int i = rID; i < reelset.GetReelCount(); i++)
	{
		if (reelset.GetRemainingSpin(i) > 0)
		{
			continue;
		}
		
		for (int j = 0; j < reelset.GetVisibleSymbols(); j++)
		{
			if (reelset.GetSymbolID(i, j) == 5)
			{
				reelset.AddOverlay(i, j, scatterShimmer, shimmerCenter, 0.1f, false, new SECore.CSEOverlayEvent(){
					@Override
					public void Process(int overlayID)
					{
						RemoveShimmer(overlayID);
						
					}
				}, false, -1, null, 0, false, true);
				
				// The overlay just added is taken to be the last index, so this must follow
				// AddOverlay with no other overlay added in between.
				reelset.GetOverlay(reelset.GetOverlayCount() - 1).SetFrameBlending(true, false);
			}
		}
		
	}
	
	
}

void DeleteWildcardOverlays(CSEReelSet reelset)
{
	// Deleting shifts the later overlays down, so the index steps back to check the overlay that
	// moved into the deleted slot.
	for (int i = 0; i < reelset.GetOverlayCount(); i++)
	{
		TPoint pos = new TPoint();
		reelset.GetOverlayLocation(i, pos);
		if (reelset.GetSymbolID(pos.x, pos.y) == 8)
		{
			reelset.DeleteOverlay(i--);
		}
	}
}

void AddWildcardOverlays(boolean animated, CSEReelSet reelset, int rID)
{

	// The + 2 lowers the wildcard art by two pixels against the cell.
	TRect wildcardCenter = new TRect(17, 13 + 2, 100, 89);
	TRect wildcardCenterBig = new TRect(34, 28 + 2, 200, 178);
	if (animated)
	{
		for (int i = 0; i < reelset.GetReelCount(); i++)
		{
			// A negative rID covers every reel; otherwise only reel rID is handled.
			if (rID >= 0)
			{
				if (i != rID)
				{
					continue;
				}
			}
			
			for (int j = 0; j < reelset.GetVisibleSymbols(i); j++)
			{
				if (reelset.GetSymbolID(i, j) == 8)
				{
					// Animated wild symbols get the small overlay timed at 0.155; static ones get
					// the big overlay with no timing.
					if (reelset.IsReelItemAnimated(i, j))
					{
						reelset.AddOverlay(i, j, wildcardOverlay, wildcardCenter, ItemSize.WILD_SPEED, false, null, true, 0, null, 0, false, true);
					} else
					{
						reelset.AddOverlay(i, j, wildcardOverlayBig, wildcardCenterBig, 0, false, null, true, 0, null, 0, false, true);
					}
				}
			}
		}
		
		return;
	}

	// The non-animated path walks the full reel height and adds clipped big overlays that persist
	// (-1).
	for (int i = 0; i < reelset.GetReelCount(); i++)
	{
		if (rID >= 0)
		{
			if (i != rID)
			{
				continue;
			}
		}
		
		for (int j = 0; j < reelset.GetReelHeight(); j++)
		{
			if (reelset.GetSymbolID(i, j) == 8)
			{
				reelset.AddOverlay(i, j, wildcardOverlayBig, wildcardCenterBig, 0, true, null, true, -1, null, 0, true, true);
			}
		}
	}
}

void AddWildcardOverlays(boolean animated, CSEReelSet reelset)
{
	AddWildcardOverlays(animated, reelset, -1);
}

public static class UpdateZeppelinTrail extends SECore.CSEEvent
{
	public void Process()
	{
		m.mUpdateZeppelinTrail();
	}
}

void mUpdateZeppelinTrail()
{
	// Scale is the lady's window width over ZEPPELIN_SIZE.x, so the trail offsets follow the
	// resized zeppelin. Example: a window half the base width gives 0.5, putting the emitter 7 px
	// in and 17 px down when not flipped.
	float scale = (float) flyingLadies[zeppelinID].GetWindowWidth() / ItemSize.ZEPPELIN_SIZE.x;
	CSEEmitter emitter = zeppelinTrail.GetEmitter(0);
	
	float windowX = flyingLadies[zeppelinID].GetWindowPos().x;
	// A flipped zeppelin faces the other way, so the trail comes from x offset 190 instead of 14
	// in base pixels.
	float emitterX = windowX + ( flyingLadies[zeppelinID].IsXFlipped() ? 190f: 14f) * scale;
	float emitterY = flyingLadies[zeppelinID].GetWindowPos().y + 34 * scale;
	emitter.SetPosition(new TVec2(emitterX, emitterY));
}

void RemoveFlyingLady(int id)
{
	// Removing any lady other than the zeppelin resets AccumulatorBonus to 0. Removing the
	// zeppelin instead lets its trail finish as a single shot and stops the per-frame trail
	// update.
	if (zeppelinID != id)
	{
		AccumulatorBonus.SetCurrentValue(0.0);
	} else
	{
		CSEEmitter emitter = zeppelinTrail.GetEmitter(0);
		emitter.SetSingleShot(true, true);
		
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<UpdateZeppelinTrail>(){}.GetInstance());
	}
	
	SECore.DestroyGameWindow(flyingLadies[id]);
	flyingLadies[id] = null;
	
	// The shared backdrop window is destroyed only after all eight lady slots are null.
	for (int i = 0; i < maxLadies; i++)
	{
		if (flyingLadies[i] != null)
			return;
	}
	
	SECore.DestroyGameWindow(flyingLadiesBack);
	flyingLadiesBack = null;
}

void RemoveExplosion(int id)
{
	SECore.DestroyGameWindow(pinkExplosions[id]);
	pinkExplosions[id] = null;
	
	// This checks flyingLadies, not pinkExplosions, so explosions still showing do not keep the
	// backdrop alive.
	for (int i = 0; i < maxLadies; i++)
	{
		if (flyingLadies[i] != null)
			return;
	}
	
	SECore.DestroyGameWindow(flyingLadiesBack);
	flyingLadiesBack = null;
}

void DismissFlyingLady(int id)
{
	CSEImage lady = this.flyingLadies[id];
	// A lady already removed is ignored, so dismissing twice does nothing.
	if (lady == null)
		return;
	// Hotspots are cleared first so a lady already leaving can no longer be clicked.
	lady.ClearHotspots();
	float w = lady.GetWindowWidth();
	float h = lady.GetWindowHeight();
	// The lady slides off-screen over 15 toward the side she faces: a flipped lady exits to x =
	// -w, any other to the screen width.
	if (lady.IsXFlipped())
		lady.SetScaling(new TRect(lady.GetWindowPos().x, lady.GetWindowPos().y, w, h), new TRect(-w, lady.GetWindowPos().y, w, h), 15);
	else
		lady.SetScaling(new TRect(lady.GetWindowPos().x, lady.GetWindowPos().y, w, h), new TRect(SECoreRendering.GetScreenWidth(), lady.GetWindowPos().y, w, h), 15);
}

	// AddFlyingLadyRK launches lady K-1 on reelSetR. The events handed on are RemoveFlyingLadyRK,
	// which removes the lady when her flight ends, and RemoveExplosionRK, which clears her
	// explosion when it ends.
	public static class AddFlyingLady11 extends SECore.CSEEvent {
		public void Process() { m.mAddFlyingLady(m.reelSet1, 0,
			new RemoveFlyingLady11(), new RemoveExplosion11()); }
	}
	public static class AddFlyingLady12 extends SECore.CSEEvent {
		public void Process() { m.mAddFlyingLady(m.reelSet1, 1,
			new RemoveFlyingLady12(), new RemoveExplosion12()); }
	}
	public static class AddFlyingLady23 extends SECore.CSEEvent {
		public void Process() { m.mAddFlyingLady(m.reelSet2, 2,
			new RemoveFlyingLady23(), new RemoveExplosion23()); }
	}
	public static class AddFlyingLady24 extends SECore.CSEEvent {
		public void Process() { m.mAddFlyingLady(m.reelSet2, 3,
			new RemoveFlyingLady24(), new RemoveExplosion24()); }
	}
	public static class AddFlyingLady35 extends SECore.CSEEvent {
		public void Process() { m.mAddFlyingLady(m.reelSet3, 4,
			new RemoveFlyingLady35(), new RemoveExplosion35()); }
	}
	public static class AddFlyingLady36 extends SECore.CSEEvent {
		public void Process() { m.mAddFlyingLady(m.reelSet3, 5,
			new RemoveFlyingLady36(), new RemoveExplosion36()); }
	}
	public static class AddFlyingLady47 extends SECore.CSEEvent {
		public void Process() { m.mAddFlyingLady(m.reelSet4, 6,
			new RemoveFlyingLady47(), new RemoveExplosion47()); }
	}
	public static class AddFlyingLady48 extends SECore.CSEEvent {
		public void Process() { m.mAddFlyingLady(m.reelSet4, 7,
			new RemoveFlyingLady48(), new RemoveExplosion48()); }
	}

	void ClickFlyingLady(int id, final SECore.CSEEvent onExplode) {
		if (flyingLadies[id] == null) return;
		pinkExplosions[id] = SECore.CREATE_GAME_WINDOW("pinkExplosions["+id+"]", new CSEImage(CSETexture.Get("graphics/baron-explode.png"),120,107,false),true);
		// Scale is recovered from the current window width against the base sprite width, so a
		// baron built at 0.5 scale on a 256-wide base reports 128 and yields 0.5 again.
		float scale = (float)flyingLadies[id].GetWindowWidth()/(zeppelinID==id?ItemSize.ZEPPELIN_SIZE.x:ItemSize.BARON_SIZE.x);
		float sx = 384*scale;
		float sy = 384*scale;
		TVec2 center;
		if(zeppelinID==id) {
			center = new TVec2(116*scale, 29*scale);
		} else {
			// The hit point sits on the opposite side when the sprite is flipped, 68 versus 188 of
			// the unscaled sprite, so the explosion follows the way the baron faces.
			center = new TVec2((flyingLadies[id].IsXFlipped()?68:188)*scale, 96*scale);
		}
		center.x += flyingLadies[id].GetWindowPos().x;
		center.y += flyingLadies[id].GetWindowPos().y;
		// The explosion is 384 by 384 scaled and centred on the hit point; at scale 0.5 that is a
		// 192 square.
		pinkExplosions[id].SetBounds(center.x-0.5f*sx, center.y-0.5f*sy, sx, sy);
		if(planeSounds[id]!=null) planeSounds[id].Kill();
		if (zeppelinID != id) {
			// A small scale reads as far away, yet a scale below the threshold picks the file
			// without the distant suffix; the same split is used when the flight sound starts, so
			// the two must be changed together.
			if (scale < (MultiReelsets?0.55f:0.75f)) {SESound.PlaySoundFX("sounds/flyingfeatureplay-planeexplode.ogg");}
			else {SESound.PlaySoundFX("sounds/flyingfeatureplay-planeexplode-distant.ogg");};
			pinkExplosions[id].SetAnimation(true,false);
			pinkExplosions[id].SetOnAnimationEnd(onExplode);
			for (int i=0; i<EXTRA_EXPLOSIONS; i++) {
				CSEImage explosion = new CSEImage(baronExplosion,120,107,false);
				pinkExplosions[id].AdoptChild(explosion);
				explosion.SetBounds(0,0, sx,sy);
				float rotation = SECore.RANDOM(360.0f);
				explosion.SetRotation(rotation,0.1f+rotation,0.1f);
				explosion.SetAnimation(true,false);
			}
			// The bonus is added before the window is destroyed and the slot nulled, so each baron
			// counts once; a second click finds a null slot and returns early.
			baronsBonusTotal += BaronsBonus.GetCurrentValue();
			shotFeaturePlanes++;
			SECore.DestroyGameWindow(flyingLadies[id]);
			flyingLadies[id] = null;
		}
		else {
			SESound.PlaySoundFX("sounds/flyingfeatureplay-zeppelinexplode.ogg");
			// Shooting the zeppelin doubles the accumulator instead of adding the baron bonus, and
			// it does not raise the shot count.
			AccumulatorBonus.SetCurrentValue(AccumulatorBonus.GetCurrentValue()*2.0f);
			CSEFireworks explosion = new CSEFireworks();
			CSEEmitter e = explosion.GenerateExplosion(new TVec2(0.5f*sx,0.5f*sy), 192.0f*scale, CSETexture.Get("graphics/explosion.png"));
			e.SetBlendMode(TRenderer.EBlendMode.kBlendNormal);
			e.SetRandomAngle(true);
			e.SetParticleFadeIn(200.0f);
			e.SetPower(3.0f*scale);
			e.SetMaxParticles(20);
			pinkExplosions[id].AdoptChild(explosion);
			explosion.SetOnRelease(onExplode);
			SECore.DestroyGameWindow(flyingLadies[id]);
			flyingLadies[id] = null;
			// The trail emitter is set to single shot so the fire already in the air can finish,
			// and the per frame trail update is removed because the zeppelin window is gone.
			zeppelinTrail.GetEmitter(0).SetSingleShot(true,true);
			SECore.UnregisterGlobalEvent(new SECore.FncPointer<UpdateZeppelinTrail>(){}.GetInstance());
		}
	}

	void mAddFlyingLady(final CSEReelSet reelset, final int id, SECore.CSEEvent onTransform, SECore.CSEEvent onExplode) 
	{
		// Ladies are only launched while the reel set is still spinning; once it has stopped, the
		// event does nothing and the plane count stays the same.
		if (reelset.Spinning()) 
		{
			// One full screen button behind all the ladies is shared by every reel set and is
			// built only on the first launch; it turns each tap into a shot.
			if (flyingLadiesBack == null) {
				flyingLadiesBack = SECore.CREATE_GAME_WINDOW("flyingLadiesBack", new CSEButton(),true);
				flyingLadiesBack.SetBounds(0,0,1024,600);
				flyingLadiesBack.SetonMouseDown(new SECore.CSEMouseEvent() { public void Process(TPoint pos, boolean inside) { TargetFlyingLadies(pos,inside); }	} );
			}
			flyingLadies[id] = SECore.CREATE_GAME_WINDOW("flyingLadies["+id+"]", new CSEImage(CSETexture.Get("graphics/flying-baron.png"),120,83,false),true);
			// At most one zeppelin per round, because zeppelinID is reset to -1 in
			// AddFlyingLadies, and none while the accumulator is zero.
			if (AccumulatorBonus.GetCurrentValue() != 0.0f && SECore.RANDOM(100) < ItemSize.ZEPPELIN_ODDS[ItemSize.PayLevel] && zeppelinID<0) {
				// make the baron into a Zeppelin
				zeppelinID = id;
				flyingLadies[id].SetGraphic(CSETexture.Get("graphics/zeppelin-gold.png"),0,0);
			}
			flyingLadies[id].SetAnimation(true);			
			flyingLadies[id].AddHotspot(new TRect(),onExplode);
			// A zeppelin keeps full size. Barons get 0.5 to 0.6 scale with several reel sets and
			// 0.5 to 1.0 with one, so they still fit the smaller reel sets.
			float scale = (zeppelinID==id)?1.0f:(0.5f+(MultiReelsets?SECore.RANDOM(0.1f):SECore.RANDOM(0.5f)));
			float sx = (zeppelinID==id?ItemSize.ZEPPELIN_SIZE.x:ItemSize.BARON_SIZE.x) * scale;
			float sy = (zeppelinID==id?ItemSize.ZEPPELIN_SIZE.y:ItemSize.BARON_SIZE.y) * scale;
			float top = reelset.GetWindowHeight()-sy;
			float y = reelset.GetWindowPos().y + sy;
			// The flight time is capped by the spin time left on the last reel, so the lady
			// finishes crossing, and is removed, by the time the reels land.
			float remaining = reelset.GetRemainingSpin(reelset.GetReelCount()-1) / reelset.GetSpinSpeed();
			float speed = ItemSize.BARON_TOP_SPEED[ItemSize.PayLevel] + (zeppelinID==id? 0.0f : SECore.RANDOM(ItemSize.BARON_SPEED_RANGE));
			remaining = Math.min(remaining,speed);
			// A coin flip picks the direction. Flipped ladies start just off the right edge and
			// end at -sx, the others travel the other way.
			if ((int)SECore.RANDOM(2) == 0)
			{
				flyingLadies[id].Flip_X();
				// The vertical spot is random within the reel set height minus the sprite height,
				// offset from the reel set top.
				flyingLadies[id].SetBounds(SECoreRendering.GetScreenWidth(),y+(int)SECore.RANDOM(top)-sy,sx,sy);
				flyingLadies[id].SetScaling(new TRect((int)SECoreRendering.GetScreenWidth(),flyingLadies[id].GetWindowPos().y,(int)sx,(int)sy),new TRect(-sx,flyingLadies[id].GetWindowPos().y,sx,sy),remaining);
				flyingLadies[id].SetOnTransformationEnd(onTransform);
			} 
			else
			{
				flyingLadies[id].SetBounds(-sx,y+(int)SECore.RANDOM(top)-sy,sx,sy);
				flyingLadies[id].SetScaling(new TRect(-sx,flyingLadies[id].GetWindowPos().y,sx,sy),new TRect((int)SECoreRendering.GetScreenWidth(),flyingLadies[id].GetWindowPos().y,(int)sx,(int)sy),remaining);
				flyingLadies[id].SetOnTransformationEnd(onTransform);
			}		
			// The sound slot is cleared first so ClickFlyingLady never kills a sound left over
			// from an earlier lady in the same slot.
			planeSounds[id] = null;
			if (zeppelinID == id) {				
				planeSounds[id] = SESound.PlaySoundFX("sounds/flyingfeatureplay-zeppelinfly.ogg");
				zeppelinTrail = new CSEFireworks();
				SECore.AdoptChild(zeppelinTrail);
				zeppelinTrail.GenerateFire(new TVec2(),new TVec2(),new TVec2(),64.0f*scale, particleGraphic);
				// The trail update runs every frame and repeats until the zeppelin is shot.
				SECore.RegisterGlobalEvent(new SECore.FncPointer<UpdateZeppelinTrail>(){}.GetInstance(),SECore.FRAME_DELAY,true);	
			} else {
				if (scale < (MultiReelsets?0.55f:0.75f)) {planeSounds[id] = SESound.PlaySoundFX("sounds/flyingfeatureplay-plane.ogg");}
				else {planeSounds[id] = SESound.PlaySoundFX("sounds/flyingfeatureplay-plane-distant.ogg");};				
			}
			// This counts every launched lady, zeppelins included, and is compared with
			// shotFeaturePlanes.
			totalFeaturePlanes++;			
		}
	}

	void MissedFlyingLady() {
		for (int i=0; i<maxLadies; i++)
			if (flyingLadies[i] != null)
				DismissFlyingLady(i);
		// Taps are ignored from here on, and any launch events still pending are removed so no
		// lady appears after the feature ends.
		flyingLadiesBack.SetonMouseDown(null);
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady11>(){}.GetInstance());
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady12>(){}.GetInstance());
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady23>(){}.GetInstance());
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady24>(){}.GetInstance());
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady35>(){}.GetInstance());
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady36>(){}.GetInstance());
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady47>(){}.GetInstance());
		SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingLady48>(){}.GetInstance());
		// Setting the accumulator to zero also stops a zeppelin from appearing in a later launch
		// this round.
		AccumulatorBonus.SetCurrentValue(0.0);
	}

	void TargetFlyingLadies(TPoint mousePos, boolean inside) {
		SESound.PlaySoundFX("sounds/flyingfeatureplay-gun.ogg");
		// Only the first lady in index order under the tap is hit, so overlapping ladies take one
		// shot each. The gun sound plays even on a miss.
		for (int i=0; i<maxLadies; i++ )
			if (flyingLadies[i] != null) {
				TPoint ladyPos = flyingLadies[i].GetWindowPos();
				// The rectangle is built from the window position and size, not from the hotspot,
				// and the hotspot's event is passed on as the explode callback.
				TRect ladyRect = new TRect(ladyPos.x, ladyPos.y, ladyPos.x+flyingLadies[i].GetWindowWidth(), ladyPos.y+flyingLadies[i].GetWindowHeight());
				if (ladyRect.Contains(mousePos)) {
					ClickFlyingLady(i,flyingLadies[i].GetOnHotspot(0));
					return;
				}
			}
	}

	boolean AddFlyingLadies()
	{
		// Relaxed mode is kept per player, so a player who turned the ladies off gets none, and
		// false is returned so the caller knows nothing flies.
		if (!playRelaxedMode[CurrentPlayerID])
		{
			for (int i=0; i<maxLadies; i++) {
				flyingLadies[i] = null;
			}

			zeppelinID = -1;
			boolean planesflying = false;
			// With several reel sets the chance per slot is halved, because there are four times
			// as many slots.
			float baronOdds = ItemSize.BARON_ODDS[ItemSize.PayLevel] * (MultiReelsets?0.5f:1.0f);
			if (SECore.RANDOM(100) < baronOdds) {
				planesflying = true;
				// Each slot rolls on its own and its launch waits a random 200 to 399 ms, so
				// the ladies come in staggered while the reels spin.
				SECore.RegisterGlobalEvent(new SECore.FncPointer<AddFlyingLady11>(){}.GetInstance(), (int)SECore.RANDOM(200)+200, false);
			}
			if (SECore.RANDOM(100) < baronOdds) {
				planesflying = true;
				SECore.RegisterGlobalEvent(new SECore.FncPointer<AddFlyingLady12>(){}.GetInstance(), (int)SECore.RANDOM(200)+200, false);
			}
			if (MultiReelsets) {
				if (SECore.RANDOM(100) < baronOdds) {
					planesflying = true;
					SECore.RegisterGlobalEvent(new SECore.FncPointer<AddFlyingLady23>(){}.GetInstance(), (int)SECore.RANDOM(200)+200, false);
				}
				if (SECore.RANDOM(100) < baronOdds) {
					planesflying = true;
					SECore.RegisterGlobalEvent(new SECore.FncPointer<AddFlyingLady24>(){}.GetInstance(), (int)SECore.RANDOM(200)+200, false);
				}
				if (SECore.RANDOM(100) < baronOdds) {
					planesflying = true;
					SECore.RegisterGlobalEvent(new SECore.FncPointer<AddFlyingLady35>(){}.GetInstance(), (int)SECore.RANDOM(200)+200, false);
				}
				if (SECore.RANDOM(100) < baronOdds) {
					planesflying = true;
					SECore.RegisterGlobalEvent(new SECore.FncPointer<AddFlyingLady36>(){}.GetInstance(), (int)SECore.RANDOM(200)+200, false);
				}
				if (SECore.RANDOM(100) < baronOdds) {
					planesflying = true;
					SECore.RegisterGlobalEvent(new SECore.FncPointer<AddFlyingLady47>(){}.GetInstance(), (int)SECore.RANDOM(200)+200, false);
				}
				if (SECore.RANDOM(100) < baronOdds) {
					planesflying = true;
					SECore.RegisterGlobalEvent(new SECore.FncPointer<AddFlyingLady48>(){}.GetInstance(), (int)SECore.RANDOM(200)+200, false);
				}
			}
			return planesflying;
		}
		return false;
	}

	////// PAYLINE CHECKING  ///////
	
	void PaylineCheck1() { PaylineCheck(reelSet1); }

	void PaylineCheck2() { PaylineCheck(reelSet2); }

	void PaylineCheck3() { PaylineCheck(reelSet3); }

	void PaylineCheck4() { PaylineCheck(reelSet4); }

	void OnReelLand1(int reelID) {OnReelLand(reelSet1,reelID);}

	void OnReelLand2(int reelID) {OnReelLand(reelSet2,reelID);}

	void OnReelLand3(int reelID) {OnReelLand(reelSet3,reelID);}

	void OnReelLand4(int reelID) {OnReelLand(reelSet4,reelID);}

  // Global event that keeps adding sparkles to the unlock scroll
  public static class AddUnlockSparkle extends SECore.CSEEvent {
    @Override
    public void Process() {
      SlotsGame.m.mAddUnlockSparkle();
    }
  }

  /**
   * Builds the symbol set of a reel set. Symbol indices follow the AddSymbol call order (0 to 14),
   * and the SetSymbolBounds calls below rely on that order, so inserting or reordering a symbol
   * shifts every index after it.
   */
  void InitSetup(CSEReelSet reelset, SECore.CSEEvent updater25, SECore.CSEEvent updater50) {
    CSETexture reelItems = CSETexture.Get("graphics/reelitems.png");
    reelset.AddSymbol(reelItems, 0, 0, 4, new SECore.CSESymbolEvent() {
      public boolean Process(int apparitions, SECore.FloatPtr winnings) {
        return Symbol1Callback(apparitions, winnings);
      }
    });
    reelset.AddSymbol(reelItems, 0, 0, 3, new SECore.CSESymbolEvent() {
      public boolean Process(int apparitions, SECore.FloatPtr winnings) {
        return Symbol2Callback(apparitions, winnings);
      }
    });
    reelset.AddSymbol(reelItems, 0, 0, 3, new SECore.CSESymbolEvent() {
      public boolean Process(int apparitions, SECore.FloatPtr winnings) {
        return Symbol3Callback(apparitions, winnings);
      }
    });
    reelset.AddSymbol(reelItems, 0, 0, 3, new SECore.CSESymbolEvent() {
      public boolean Process(int apparitions, SECore.FloatPtr winnings) {
        return Symbol4Callback(apparitions, winnings);
      }
    });
    reelset.AddSymbol(reelItems, 0, 0, 3, new SECore.CSESymbolEvent() {
      public boolean Process(int apparitions, SECore.FloatPtr winnings) {
        return Symbol5Callback(apparitions, winnings);
      }
    });
    // Index 5 is registered with no texture and a second feature callback, and gets no
    // SetSymbolBounds entry. Its count limit comes from the current pay level.
    reelset.AddSymbol(null, 0, 0, ItemSize.MaxScatters[ItemSize.PayLevel], new SECore.CSESymbolEvent() {
      public boolean Process(int apparitions, SECore.FloatPtr winnings) {
        return Symbol6Callback(apparitions, winnings);
      }
    }, new SECore.CSESymbolEvent() {
      public boolean Process(int apparitions, SECore.FloatPtr winnings) {
        return Symbol6FeatureCallback(apparitions, winnings);
      }
    }, true);
    reelset.AddSymbol(reelItems, 0, 0, 8, new SECore.CSESymbolEvent() {
      public boolean Process(int apparitions, SECore.FloatPtr winnings) {
        return Symbol7Callback(apparitions, winnings);
      }
    });
    reelset.AddSymbol(reelItems, 0, 0, 8, new SECore.CSESymbolEvent() {
      public boolean Process(int apparitions, SECore.FloatPtr winnings) {
        return Symbol8Callback(apparitions, winnings);
      }
    });
    // Index 8 is also registered without a texture and gets no bounds. Its count limit comes from
    // the current pay level.
    reelset.AddSymbol(null, 0, 0, ItemSize.MaxWildcards[ItemSize.PayLevel], new SECore.CSESymbolEvent() {
      public boolean Process(int apparitions, SECore.FloatPtr winnings) {
        return Symbol9Callback(apparitions, winnings);
      }
    }, null, false, true, 1, null, 0.125f, true);
    reelset.AddSymbol(reelItems, 0, 0, 8, new SECore.CSESymbolEvent() {
      public boolean Process(int apparitions, SECore.FloatPtr winnings) {
        return Symbol10Callback(apparitions, winnings);
      }
    });
    reelset.AddSymbol(reelItems, 0, 0, 8, new SECore.CSESymbolEvent() {
      public boolean Process(int apparitions, SECore.FloatPtr winnings) {
        return Symbol11Callback(apparitions, winnings);
      }
    });
    reelset.AddSymbol(reelItems, 0, 0, 8, new SECore.CSESymbolEvent() {
      public boolean Process(int apparitions, SECore.FloatPtr winnings) {
        return Symbol12Callback(apparitions, winnings);
      }
    });
    reelset.AddSymbol(reelItems, 0, 0, 8, new SECore.CSESymbolEvent() {
      public boolean Process(int apparitions, SECore.FloatPtr winnings) {
        return Symbol13Callback(apparitions, winnings);
      }
    });
    reelset.AddSymbol(reelItems, 0, 0, 8, new SECore.CSESymbolEvent() {
      public boolean Process(int apparitions, SECore.FloatPtr winnings) {
        return Symbol14Callback(apparitions, winnings);
      }
    });
    reelset.AddSymbol(reelItems, 0, 0, 0, null, new SECore.CSESymbolEvent() {
      public boolean Process(int apparitions, SECore.FloatPtr winnings) {
        return JackpotSymbolCallback(apparitions, winnings);
      }
    }, true);
    // Each cell is 175 by 156 in the reelitems sheet. The first argument is the symbol index from
    // the AddSymbol order above.
    reelset.SetSymbolBounds(0, 350f, 468f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
    reelset.SetSymbolBounds(1, 175f, 0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
    reelset.SetSymbolBounds(2, 350f, 0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
    reelset.SetSymbolBounds(3, 0f, 156f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
    reelset.SetSymbolBounds(4, 175f, 156f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
    reelset.SetSymbolBounds(6, 350f, 156f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
    reelset.SetSymbolBounds(7, 0f, 312f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
    reelset.SetSymbolBounds(9, 175f, 312f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
    reelset.SetSymbolBounds(10, 350f, 312f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
    reelset.SetSymbolBounds(11, 0f, 468f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
    reelset.SetSymbolBounds(12, 175f, 468f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
    reelset.SetSymbolBounds(13, 0f, 0f, ItemSize.REEL_ITEM_WIDTH, ItemSize.REEL_ITEM_HEIGHT);
    
    reelset.SetReelMask(null);
    // The non-short-circuit & evaluates both flags. The narrower separator is used only when a
    // feature is active and multiple reel sets are in use.
    reelset.SetReelSeparatorSize((FeatureActive & MultiReelsets) ? ItemSize.REEL_GAP_4 : ItemSize.REEL_GAP);
    reelset.SetSymbolBackground(CSETexture.Get("graphics/reelback-5reel.png"));
    reelset.SetStretchBackground(true);
    reelset.SetBouncebackSpeed(4.0f);
    reelset.SetSpinSpeed(54.0f);
    // Counts below 7 are used as given with 3 visible rows. Any count of 7 or more is capped at 6
    // reels with 4 visible rows.
    if (reelCount[CurrentPlayerID] < 7) {
      reelset.SetReelCount(reelCount[CurrentPlayerID]);
      reelset.SetVisibleSymbols(3);
    } else {
      reelset.SetReelCount(6);
      reelset.SetVisibleSymbols(4);
    }
    if (ActivePaylines[CurrentPlayerID] == 25)
      reelset.SetPaylineUpdater(updater25);
    else
      reelset.SetPaylineUpdater(updater50);
    // Derived from the visible rows: 3 rows give 4, 4 rows give 6. It must be set after
    // SetVisibleSymbols.
    reelset.SetSafetyLimit(reelset.GetVisibleSymbols() * 2 - 2);

    reelset.SetReelHeight(50);
    reelset.SetMaxBend(0);
    reelset.SetSymbolDetail(1);
    reelset.SetMinSize(1.0f);
    
    reelset.BringToFront();
    
    // Both maps are keyed by the reel set instance, so a reel set replaced in InitializeReelSet
    // needs fresh entries.
    CanEnable.put(reelset, true);
    CanStop.put(reelset, false);
  }

  void InitializeReelSet() {
    // The previous window is destroyed before a new one is created, so calling this again rebuilds
    // the reel set instead of stacking a second one.
    SECore.DestroyGameWindow(reelSet1);
    reelSet1 = null;
    reelSet1 = SECore.CREATE_GAME_WINDOW("reelSet1", new CSEReelSet(), true);

    InitSetup(reelSet1, new SECore.CSEEvent() {
      public void Process() {
        PaylineUpdater1();
      }
    }, new SECore.CSEEvent() {
      public void Process() {
        PaylineUpdater50_1();
      }
    });
    reelSet1.SetOnSpinEnd(new SECore.CSEEvent() {
      public void Process() {
        PaylineCheck1();
      }
    });
    reelSet1.SetOnReelLand(new SECore.CSEReelEvent() {
      public void Process(int reelID) {
        OnReelLand1(reelID);
      }
    });
    
    reelSet1.RandomizeReels();
    
    AddScatterUnderlays(reelSet1);
    AddWildcardOverlays(false,reelSet1);
    
    // Achievements must point at the new reel set every time it is rebuilt.
    CSEAchievements.SetReelset(reelSet1);
    CSEAchievements.SetBigCupArea(new TRect(473, 351, 78, 66), new TRect(47, -11, 930, 790), new TRect(124, 54, 776, 660));
    CSEAchievements.SetAchImgArea(new TRect(502, 374, 20, 20), new TRect(392, 267, 241, 237), new TRect(412, 286, 201, 198));
    CSEAchievements.SetInfoTextArea(new TRect(226, 170, 577, 55), new TRect(226, 190, 577, 45));
    
    Set2DMode();
  }

  /**
   * Re-registers itself with a random delay of up to 2000, so sparkles keep appearing until the
   * event is unregistered in HideUnlockedDialog or HideUnlockedDialogEnable.
   */
  void mAddUnlockSparkle() {
    SECore.RegisterGlobalEvent(new SECore.FncPointer<AddUnlockSparkle>(){}.GetInstance(), (int) (SECore.RANDOM(2000)), false);
    CSEFireworks sparkle = new CSEFireworks();
    unlockScrollBack.AdoptChild(sparkle);
    float r = 50 + SECore.RANDOM(100);
    float angle = SECore.RANDOM(360);
    // Places the star on a ring around point (260, 253) inside the scroll. The ring radius is 50
    // plus RANDOM(100).
    CSEEmitter emitter = sparkle.GenerateStar(260 + (float)Math.cos(angle) * r, 188 + 65 + (float)Math.sin(angle) * r, 15, CSETexture.Get("graphics/star3.png"));
    emitter.SetParticleLifetime(1500);
    emitter.SetParticleLifetimeVariation(25);
    emitter.SetParticleSizeIncrease(1.25f);
    emitter.SetParticleSpin(2.0f);
    // Single shot: each star bursts once, and repetition comes only from the re-registered event.
    emitter.SetSingleShot(true);
  }

  void HideUnlockedDialog() {
    // The sparkle loop is stopped before the fade so no star is added to a dialog that is being
    // deleted.
    SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddUnlockSparkle>(){}.GetInstance());
    unlockedDialog.FadeBackground(0.5f, 1.0f);
    unlockedDialog.SetAutoDelete();
    // Chaining back to ShowUnlockedStatus lets a further threshold reached at the same time show
    // after this dialog closes.
    unlockedDialog.SetOnRelease(new SECore.CSEEvent(){
      public void Process() {
        ShowUnlockedStatus();
      }
    });
  }

  /**
   * Used when AddUnlockScroll had to disable GameTimer; the release path enables it again.
   */
  void HideUnlockedDialogEnable() {
    SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddUnlockSparkle>(){}.GetInstance());
    unlockedDialog.FadeBackground(0.5f, 1.0f);
    unlockedDialog.SetAutoDelete();
    unlockedDialog.SetOnRelease(new SECore.CSEEvent(){
      public void Process() {
        ShowUnlockedStatusEnable();
      }
    });
  }

  void ShowUnlockedStatusEnable() {
    GameTimer.Enable();
    ShowUnlockedStatus();
  }

  void ShrinkScrollBack() {
    unlockScrollBack.SetScaling(new TRect(186, 68, 651, 632), new TRect(251, 131, 521, 506), 5.0f);
    // Cleared first so the end of this shrink does not call ShrinkScrollBack again.
    unlockScrollBack.SetOnTransformationEnd(null);
    SECore.RegisterGlobalEvent(new SECore.FncPointer<AddUnlockSparkle>(){}.GetInstance(), (int) (SECore.RANDOM(2000)), false);
  }

  /**
   * Opens a modal dialog in which the scroll grows from a 52 by 50 box to 651 by 632, then shrinks
   * and starts sparkling. It auto-expires after 10000.
   */
  void AddUnlockScroll(String image) {
    unlockedDialog = new CSEDialog(true);
    unlockedDialog.SetBounds(0, 0, 1024, 768);
    unlockedDialog.SetTargetCoordinate(0.0f);
    unlockedDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
    unlockedDialog.SetModal(true);
    SECore.AdoptChild(unlockedDialog);
    unlockedDialog.FadeBackground();
    unlockedDialog.SetAutoExpireInterval(10000);

    unlockScrollBack = new CSEImage(CSETexture.Get(image));
    unlockScrollBack.SetBounds(486, 359, 52, 50);
    unlockScrollBack.SetScaling(new TRect(486, 359, 52, 50), new TRect(186, 68, 651, 632), 20f);
    unlockedDialog.AdoptChild(unlockScrollBack);
    unlockScrollBack.SetOnTransformationEnd(new SECore.CSEEvent(){
      public void Process() {
        ShrinkScrollBack();
      }
    });
    // The game timer is paused while the scroll is shown. The expiry handler is chosen so the
    // timer is enabled again only if it was running before.
    if (GameTimer.IsEnabled()) {
      GameTimer.Disable();
      unlockedDialog.SetOnTimerExpire(new SECore.CSEEvent(){
        public void Process() {
          HideUnlockedDialogEnable();
        }
      });
    } else
      unlockedDialog.SetOnTimerExpire(new SECore.CSEEvent(){
        public void Process() {
          HideUnlockedDialog();
        }
      });
  }

  /**
   * Thresholds are checked in ascending order. The chain shows at most one scroll per call, and
   * oldUnlocked records the threshold shown so it is not shown twice; the next threshold shows
   * when that scroll is released.
   */
  void ShowUnlockedStatus() {
    if ((CSEAchievements.GetAchievementsWon() >= 20) && (oldUnlocked < 20)) {
      SESound.PlaySoundFX("sounds/game-mode-unlocked.ogg");
      oldUnlocked = 20;
      AddUnlockScroll("graphics/achievements-20.png");
    } else 
      if ((CSEAchievements.GetAchievementsWon() >= 30) && (oldUnlocked < 30)) {
          SESound.PlaySoundFX("sounds/game-mode-unlocked.ogg");
          oldUnlocked = 30;
          AddUnlockScroll("graphics/achievements-30.png");
      } else
        if ((CSEAchievements.GetAchievementsWon() >= 40) && (oldUnlocked < 40)) {
          SESound.PlaySoundFX("sounds/game-mode-unlocked.ogg");
          oldUnlocked = 40;
          AddUnlockScroll("graphics/achievements-40.png");
      } else
        if ((CSEAchievements.GetAchievementsWon() >= 50) && (oldUnlocked < 50)) {
            SESound.PlaySoundFX("sounds/game-mode-unlocked.ogg");
            oldUnlocked = 50;
            AddUnlockScroll("graphics/achievements-50.png");
    } else
    // The all-won branch fires only when every achievement is won and oldUnlocked is still below
    // the total; oldUnlocked takes the won count only when no scroll was shown.
    if ((CSEAchievements.GetAchievementsWon() >= 70) && (oldUnlocked < 70)) {
      SESound.PlaySoundFX("sounds/game-mode-unlocked.ogg");
      oldUnlocked = 70;
      AddUnlockScroll("graphics/achievements-70.png");
    } else if (CSEAchievements.GetAchievementsWon() == CSEAchievements.GetAchievementCount() && (oldUnlocked < CSEAchievements.GetAchievementCount())) {
      SESound.PlaySoundFX("sounds/game-mode-unlocked.ogg");
      unlockedDialog = new CSEDialog(true);
      unlockedDialog.SetBounds(0, 0, 1024, 768);
      SECore.AdoptChild(unlockedDialog);
      CSEImage back = new CSEImage(CSETexture.Get("graphics/achievements-all-won.png"), 0, 0, false);
      back.SetBounds(460, 346, 102, 77);
      back.SetScaling(new TRect(460, 346, 102, 77), new TRect(0, 0, 1024, 768), 50f);
      unlockedDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
      unlockedDialog.AdoptChild(back);
      unlockedDialog.FadeBackground();
      // The all-won dialog expires after 4000, shorter than the 10000 used by regular scrolls.
      unlockedDialog.SetAutoExpireInterval(4000);
      if (GameTimer.IsEnabled()) {
        GameTimer.Disable();
        unlockedDialog.SetOnTimerExpire(new SECore.CSEEvent(){
          public void Process() {
            HideUnlockedDialogEnable();
          }
        });
      } else
        unlockedDialog.SetOnTimerExpire(new SECore.CSEEvent(){
          public void Process() {
            HideUnlockedDialog();
          }
        });
      oldUnlocked = CSEAchievements.GetAchievementsWon();
    } else
      oldUnlocked = CSEAchievements.GetAchievementsWon();
  }

  /**
   * Forcing the baseline to 10 makes every threshold from 20 upward that is already reached
   * eligible to show again.
   */
  void TriggerUnlockedDialog() {
    oldUnlocked = 10;
    ShowUnlockedStatus();
  }

  /**
   * Fills the outgoing web report. CreditsSpent is reset after copying, so each report carries
   * only what was spent since the previous one.
   */
  void UpdateWebData(SECore.DataEventInfo e) {
    e.betDelta = CreditsSpent;
    e.gamesPlayed = (int) GamesPlayed[CurrentPlayerID];
    e.reels = reelSet1.GetReelCount();
    // Polling is allowed only while no feature is running, the reels are enabled, and at least one
    // of the player's two flags is set.
    e.canPoll = !FeatureActive && (reelSet1.IsEnabled()) && (playMaxiCashOnline[CurrentPlayerID] || playMaxiCash[CurrentPlayerID]);
    e.online = playMaxiCashOnline[CurrentPlayerID];
    CreditsSpent = 0.0f;
  }

  void LoadingProc() {
    SECoreRendering.SetScreenDesignSize(1024, 768);
    CSEShape.SetFileScaling(1.28f, 1.28f);
    InitializeGraphics();
    // The file must be loaded before the saved state is applied. The two longs are applied at
    // offsets 0 and 64, so each covers a block of 64 achievements.
    CSEAchievements.LoadAchievementsFromFile("achievements.xml");
    CSEAchievements.SetOnScreenTime(ItemSize.ACHIEVEMENTS_DELAY);
    CSEAchievements.SetAchievementsState(achievedState[CurrentPlayerID], 0);
    CSEAchievements.SetAchievementsState(achievedState1[CurrentPlayerID], 64);
    CSEAchievements.SetOnQueueProcessed(new SECore.CSEEvent(){
      public void Process() {
        ShowUnlockedStatus();
      }
    });
    
    CSEAchievements.SetOnAchievementWon(new SECore.CSEEvent(){
      public void Process() {
        SaveGameData(true, true);
      }
    });
    
    // The baseline is taken after the saved state is restored, so achievements already won at load
    // do not open unlock scrolls.
    oldUnlocked = CSEAchievements.GetAchievementsWon();
    JackpotWeb.InitWebCode("");
    JackpotWeb.SetDataRetriever(new SECore.DataEvent(){
      public void Process(SECore.DataEventInfo data) {
        UpdateWebData(data);
      }
    });
  }

		/**
		 * Writes the save file as a fixed sequence of fields with no tags or lengths. Whatever
		 * reads it must read the same fields in the same order with the same array lengths.
		 * Adding, removing or reordering a field makes older files load into the wrong fields.
		 */
		void SaveGameData(boolean saveScores, boolean saveOptions){
			try {
				Context context = AppView.GetInstance().getContext();
				FileOutputStream fp = context.openFileOutput(ItemSize.DATA_FILE, Context.MODE_PRIVATE );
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
			SplashSlices.SetAutoExpireInterval(ItemSize.SLICES_DELAY);
			SplashSlices.SetOnTimerExpire(new SECore.CSEEvent() { 
				public void Process() { 													
					InitializeMainMenu();
				}
			});
		}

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
			FreeGamesBack = SECore.CREATE_GAME_WINDOW("FreeGamesBack",new CSEImage(null,0,0,false), true);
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

	void LoadGameScreen()
	{
		//Load buttons

		helpCornerButton=new CSEButton();
		InitializeGameButton(helpCornerButton,"graphics/button-help.png",ItemSize.INTERFACE_BUTTON_HEIGHT_HELP);
		helpCornerButton.SetBounds(-6,616,54,58);
		helpCornerButton.SetonClick(new SECore.CSEEvent(){
			@Override
			public void Process() {
				HelpClick();
			}
		});


		ButtonsImage=new CSEImage(CSETexture.Get("graphics/buttons-back.png"),0,0);
		ButtonsImage.SetBounds(0, 768-74, 1024, 74);

		betUpButton= SECore.CREATE_ORPHAN_GAME_WINDOW("betUpButton",new CSEButton());
		betUpButton.SetonClick(new SECore.CSEEvent(){
			@Override
			public void Process() {
				BetUpClick();
			}
		});
		InitializeGameButton(betUpButton,"graphics/buttons-betup.png", ItemSize.INTERFACE_BUTTON_HEIGHT);

		betDownButton= SECore.CREATE_ORPHAN_GAME_WINDOW("betDownButton",new CSEButton());
		betDownButton.SetonClick(new SECore.CSEEvent(){
			@Override
			public void Process() {
				BetDownClick();
			}
		});
		InitializeGameButton(betDownButton,"graphics/buttons-betdown.png", ItemSize.INTERFACE_BUTTON_HEIGHT);

		// Bet limits are checked once both bet buttons exist, so their state can follow the
		// current bet.
		BetChangeCheck();

		CountWins=SECore.CREATE_ORPHAN_GAME_WINDOW("CountWins",new CSEButton());
		CountWins.SetonClick(new SECore.CSEEvent() {
			public void Process() {
				InstaCountWins();
			}
		});


		gambleButton= SECore.CREATE_ORPHAN_GAME_WINDOW("gambleButton",new CSEButton());
		gambleButton.SetonClick(new SECore.CSEEvent(){
			@Override
			public void Process() {
				GambleClick();
			}
		});
		InitializeGameButton(gambleButton,"graphics/buttons-gamble.png", ItemSize.INTERFACE_BUTTON_HEIGHT);
		gambleButton.SetActive(false);

		blackjackButton=new CSEButton();
		blackjackButton.SetonClick(new SECore.CSEEvent(){
			@Override
			public void Process() {
				BlackJackClick();
			}
		});
		InitializeGameButton(blackjackButton,"graphics/buttons-blackjack.png", ItemSize.INTERFACE_BUTTON_HEIGHT);
		blackjackButton.SetActive(false);

		rouletteButton= SECore.CREATE_ORPHAN_GAME_WINDOW("rouletteButton",new CSEButton());
		rouletteButton.SetonClick(new SECore.CSEEvent(){
			@Override
			public void Process() {
				RouletteClick();
			}
		});
		InitializeGameButton(rouletteButton,"graphics/buttons-roulette.png", ItemSize.INTERFACE_BUTTON_HEIGHT);
		rouletteButton.SetActive(false);

		autoplayButton= SECore.CREATE_ORPHAN_GAME_WINDOW("autoplayButton",new CSEButton());
		autoplayButton.SetonClick(new SECore.CSEEvent(){
			@Override
			public void Process() {
				AutoplayClick();
			}
		});
		InitializeGameButton(autoplayButton,"graphics/buttons-autoplay.png", ItemSize.INTERFACE_BUTTON_HEIGHT);

		spinButton= SECore.CREATE_ORPHAN_GAME_WINDOW("spinButton",new CSEButton());
		spinButton.SetonClick(new SECore.CSEEvent(){
			@Override
			public void Process() {
				SpinClick();
			}
		});
		InitializeGameButton(spinButton,"graphics/buttons-spin.png", ItemSize.INTERFACE_BUTTON_HEIGHT);

		menuButton= SECore.CREATE_ORPHAN_GAME_WINDOW("quitButton",new CSEButton());
		menuButton.SetonClick(new SECore.CSEEvent(){
			@Override
			public void Process() {
				ExitClick();
			}
		});
		InitializeGameButton(menuButton,"graphics/buttons-menu.png",ItemSize.INTERFACE_BUTTON_HEIGHT_SMALL);

		paysButton=new CSEButton();
		paysButton.SetonClick(new SECore.CSEEvent(){
			@Override
			public void Process() {
				PaysClick();
			}
		});
		InitializeGameButton(paysButton,"graphics/buttons-pays.png",ItemSize.INTERFACE_BUTTON_HEIGHT_SMALL);

		optsButton=new CSEButton();
		optsButton.SetonClick(new SECore.CSEEvent(){
			@Override
			public void Process() {
				OptionsClick();
			}
		});
		InitializeGameButton(optsButton,"graphics/buttons-opts.png",ItemSize.INTERFACE_BUTTON_HEIGHT_SMALL);



	    /* immediately set proper instance positions */
		gambleButton.SetBounds(99,768-80,161,86);
		blackjackButton.SetBounds(245,768-80,161,86);
		rouletteButton.SetBounds(391,768-80,161,86);
		autoplayButton.SetBounds(537,768-80,161,86);

		betUpButton.SetBounds(781,768-80,97,86);
		betDownButton.SetBounds(690,768-80,97,86);
		spinButton.SetBounds(867,768-80,161,86);

		menuButton.SetBounds(-4,695,40,70);
		paysButton.SetBounds(34,695,40,70);
		optsButton.SetBounds(68,695,40,70);

		// An invisible button over the win area; clicking it jumps the winnings counter straight
		// to its target.
		CountWins.SetBoundsRect(ItemSize.WinRect.x1, ItemSize.WinRect.y1,
				ItemSize.WinRect.x2, ItemSize.WinRect.y2);

	}

	void HideGameRules()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		RulesDialog.PopOut();
	}

	void UpdateHelpPage()
	{
		// Once the first page has slid in, the whole dialog is drawn opaque.
		RulesDialog.SetOpaque(true); //after first transition we mark whole dialog opaque

		// The buttons were disabled while the page slid in; turn them back on now it has arrived.
		prevHelpPage.Enable();
		nextHelpPage.Enable();
		closeHelp.Enable();

		rulesBackground.SetGraphic(
				CSETexture.Get("graphics/howtoplay-page"+helpPageID+".jpg"));

		// Pages run from 1 to 5; prev and next are offered only when a further page exists in that
		// direction.
		prevHelpPage.SetActive(helpPageID>1);
		nextHelpPage.SetActive(helpPageID<5);

		// The sliding copy is no longer needed once the new page has been set as the background.
		SECore.DestroyGameWindow(rulesTransition);
		rulesTransition=null;
	}

	void ShowNextHelpPage()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		// The new page image slides in from the right over the old one; UpdateHelpPage is called
		// when it stops.
		helpPageID++;
		// Both arrows stay inactive during the slide so a second click cannot start another
		// transition.
		prevHelpPage.SetActive(false);
		nextHelpPage.SetActive(false);

		rulesTransition=new CSEDialog();
		rulesTransition.SetMovingDirection(CSEDialog.DialogDirection.Dialog_RightToLeft);
		rulesTransition.SetBounds(1024,0,1024,768);
		rulesTransition.SetTargetCoordinate(0);
		rulesTransition.SetPopupSpeed(38);
		RulesDialog.AdoptChild(rulesTransition);
		CSEImage back=new CSEImage(
				CSETexture.Get("graphics/howtoplay-page"+helpPageID+".jpg"),0,0,false);
		back.SetBounds(0,0,1024,768);
		rulesTransition.AdoptChild(back);

		rulesTransition.SetOnTransitionEnd(new SECore.CSEEvent(){
			@Override
			public void Process() {
				UpdateHelpPage();
			}
		});

		rulesTransition.PopIn();
	}

	void ShowPrevHelpPage()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		// Mirror of ShowNextHelpPage: the page enters from the left edge.
		helpPageID--;
		prevHelpPage.SetActive(false);
		nextHelpPage.SetActive(false);

		rulesTransition=new CSEDialog();
		rulesTransition.SetMovingDirection(CSEDialog.DialogDirection.Dialog_LeftToRight);
		rulesTransition.SetBounds(-1024,0,1024,768);
		rulesTransition.SetTargetCoordinate(0);
		rulesTransition.SetPopupSpeed(38);
		RulesDialog.AdoptChild(rulesTransition);
		CSEImage back=new CSEImage(
				CSETexture.Get("graphics/howtoplay-page"+helpPageID+".jpg"),0,0,false);
		back.SetBounds(0,0,1024,768);
		rulesTransition.AdoptChild(back);

		rulesTransition.SetOnTransitionEnd(new SECore.CSEEvent(){
			@Override
			public void Process() {
				UpdateHelpPage();
			}
		});

		rulesTransition.PopIn();
	}

	void HelpClick()
	{
		// The rules dialog is built only if it is not already on screen, so repeated clicks do not
		// stack copies.
		if(!SECore.IsChild(RulesDialog)){
			// Starts at 0 so the ShowNextHelpPage call at the end moves to page 1 with its
			// slide-in.
			helpPageID=0;
			RulesDialog=SECore.CREATE_GAME_WINDOW("RulesDialog",new CSESlicedDialog(),true);
			RulesDialog.SetBecomeOpaque(true);

			rulesBackground=new CSEImage();
			rulesBackground.SetBounds(0,0,1024,768);

			RulesDialog.SetSliceDirection(CSESlicedDialog.SliceDirection.Slice_TopToBottomFromLeft);

			RulesDialog.SetBounds(0, 0, 1024, 768);
			RulesDialog.AdoptChild(rulesBackground);


			closeHelp=new CSEButton(
					CSETexture.Get("graphics/buttons-close.png"));
			INIT_OPTIONS_BUTTON(closeHelp,72);
			closeHelp.SetBounds(410,690,161,86);

			closeHelp.SetonClick(new SECore.CSEEvent() {
				public void Process() {
					HideGameRules();
				}
			});

			RulesDialog.AdoptChild(closeHelp);


			prevHelpPage=new CSEButton(
					CSETexture.Get("graphics/button-previouspage.png"));
			prevHelpPage.GetImageSet().SetPatternHeight(72);
			prevHelpPage.SetDisabledID(2);
			prevHelpPage.SetNormalID(0); prevHelpPage.SetMouseoverID(0); prevHelpPage.SetMousedownID(1);
			prevHelpPage.SetBounds(16,690,198,86);

			prevHelpPage.SetonClick(new SECore.CSEEvent() {
				public void Process() {
					ShowPrevHelpPage();
				}
			});

			RulesDialog.AdoptChild(prevHelpPage);

			nextHelpPage=new CSEButton(
					CSETexture.Get("graphics/button-nextpage.png"));
			nextHelpPage.GetImageSet().SetPatternHeight(72);
			nextHelpPage.SetDisabledID(2);
			nextHelpPage.SetNormalID(0);nextHelpPage.SetMouseoverID(0); nextHelpPage.SetMousedownID(1);
			nextHelpPage.SetBounds(205,690,198,86);

			nextHelpPage.SetonClick(new SECore.CSEEvent(){
				public void Process() {
					ShowNextHelpPage();
				}
			});

			RulesDialog.AdoptChild(nextHelpPage);

			prevHelpPage.SetActive(false);
			// All controls stay disabled until the first page transition ends and UpdateHelpPage
			// enables them.
			prevHelpPage.Disable(); nextHelpPage.Disable(); closeHelp.Disable();

			ShowNextHelpPage();
		}
	}

	void InitializeGameMenu()
	{
		// The button strip is added first so the buttons are drawn over it.
		SECore.AdoptChild(ButtonsImage);
		SECore.AdoptChild(betUpButton);
		SECore.AdoptChild(betDownButton);
		SECore.AdoptChild(gambleButton);
		SECore.AdoptChild(blackjackButton);
		SECore.AdoptChild(rouletteButton);
		SECore.AdoptChild(autoplayButton);
		SECore.AdoptChild(spinButton);
		SECore.AdoptChild(menuButton);
		SECore.AdoptChild(paysButton);
		SECore.AdoptChild(optsButton);

		SECore.AdoptChild(AchievementsLabel);

		SECore.AdoptChild(BetLabel);
		SECore.AdoptChild(WinningsCounter);
		SECore.AdoptChild(ScoreLabel);
		SECore.AdoptChild(helpCornerButton);

		// A fresh game timer is created each time the game menu is set up; its ticks drive
		// GameTimerTick.
		GameTimer=new CSETimer();
		GameTimer.SetOnTickEvent(new SECore.CSEEvent(){
			@Override
			public void Process(){
				GameTimerTick();
			};
		});
		SECore.AdoptChild(GameTimer);
	}

	void HideOptionsScreen()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		// Options are saved before the screen slides out; the screen then deletes itself and the
		// reference is dropped.
		SaveGameData(false,true);
		OptionsScreen.PopOut();

		OptionsScreen.FadeBackground(0.85f, 1);
		OptionsScreen.SetAutoDelete(true);
		OptionsScreen.SetModal(true);
		OptionsScreen=null;
	}

	void PlayRelaxedModeClick()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		playRelaxedMode[CurrentPlayerID]=PlayRelaxedMode.GetChecked();
	}

	void WinCounterOnClick()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		winCounterOn[CurrentPlayerID]=WinCounterOn.GetChecked();
	}

	void Play5ReelClick()
	{
		if(reelSet1.IsEnabled()){if(reelSet1.Running())return;}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		if(Play5Reel.GetChecked()){
			Set5Reels();
			reelCount[CurrentPlayerID]=5;
			Play6Reel.SetChecked(false); Play6x4.SetChecked(false);
		}else{
			// Unchecking the only checked layout falls back to another one, so one layout box is
			// always checked.
			Play6Reel.SetChecked(true); Play6x4.SetChecked(false);
			Play6ReelClick();
		}
	}

	void Play6ReelClick()
	{
		if(reelSet1.IsEnabled()){if(reelSet1.Running())return;}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		if(Play6Reel.GetChecked()){
			Set6Reels();
			reelCount[CurrentPlayerID]=6;
			Play5Reel.SetChecked(false); Play6x4.SetChecked(false);
		}else{
			// Falling back to 5 reels calls Play5ReelClick with Play5Reel now checked, which ends
			// in its first branch, so the two handlers do not loop.
			Play5Reel.SetChecked(true); Play6x4.SetChecked(false);
			Play5ReelClick();
		}
	}

	void Play6x4Click()
	{
		// The 6x4 layout stays locked until 30 achievements are won; the click does nothing before
		// that.
		if(CSEAchievements.GetAchievementsWon()<30){return;}
		// Layout changes are refused while the reels spin, but only when the reel set is enabled.
		if(reelSet1.IsEnabled()){if(reelSet1.Running())return;}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		if(Play6x4.GetChecked()){
			Set6x4();
			// A reelCount of 7 marks the 6x4 layout; 5 and 6 are plain reel counts.
			reelCount[CurrentPlayerID]=7;
			Play5Reel.SetChecked(false); Play6Reel.SetChecked(false);
		}else{
			// Unchecking 6x4 falls back to the 5 reel layout.
			Play5Reel.SetChecked(true); Play6Reel.SetChecked(false);
			Play5ReelClick();
		}
	}

	void UpdateActivePaylines()
	{
		// Any state other than 25 checked counts as 50 paylines.
		if(Play25Paylines.GetChecked()){
			ActivePaylines[CurrentPlayerID]=25;
			Enable25Paylines();
		}else{
			ActivePaylines[CurrentPlayerID]=50;
			Enable50Paylines();
		}
	}

	void Play25PaylinesClick()
	{
		// Payline choice is locked below 30 achievements, as with the 6x4 layout.
		if(CSEAchievements.GetAchievementsWon()<30){return;}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		// The two payline boxes act as a pair: the other box always takes the opposite state.
		Play50Paylines.SetChecked(!Play25Paylines.GetChecked());
		UpdateActivePaylines();
	}

	void Play50PaylinesClick()
	{
		if(CSEAchievements.GetAchievementsWon()<30){return;}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		Play25Paylines.SetChecked(!Play50Paylines.GetChecked());
		UpdateActivePaylines();
	}

	void PlayMaxicashClick()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		playMaxiCash[CurrentPlayerID]=PlayMaxicash.GetChecked();
		// Plain Maxicash and the online variant are kept mutually exclusive for each player.
		if(playMaxiCash[CurrentPlayerID]){playMaxiCashOnline[CurrentPlayerID]=false;}

		if(reelSet1.IsEnabled()){
			// The jackpot counter backdrop shows only when either Maxicash mode is on and no
			// feature is running; the free games backdrop is hidden in both cases.
			if((playMaxiCash[CurrentPlayerID]||playMaxiCashOnline[CurrentPlayerID])&&!FeatureActive){
				FreeGamesBack.Disable();
				jackpotCounterBack.Enable();
			}else{
				FreeGamesBack.Disable();
				jackpotCounterBack.Disable();
			}
		}

	}

	void InstaCountWins()
	{
		WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
	}

	void ResetStatsClick()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		SessionSpendings[CurrentPlayerID]=0; SessionWins[CurrentPlayerID]=0;
		FeaturesPlayed[CurrentPlayerID]=0;
		LastFeatureSpins[CurrentPlayerID]=0;

		// High score tables are cleared for rows 0 to 2 and 20 entries each, whatever player is
		// current.
		for(int b=0;b<20;b++) { PlayerHighScores[0][b]=PlayerHighScores[1][b]=PlayerHighScores[2][b]=0; }

		DoubleupsWon[CurrentPlayerID].value=0; DoubleupsLost[CurrentPlayerID].value=0;
		LargestWin[CurrentPlayerID]=0;
		LargestFeatureWin[CurrentPlayerID]=0;
		AverageFeatureSpins[CurrentPlayerID] = 0;
		PlayerHighScoreBet[0]=PlayerHighScoreBet[1]=PlayerHighScoreBet[2]=0;
		// The Score value is not reset; the score label shows it again.
		if(!SECore.IsChild(MainMenuTimer)) ScoreLabel.SetCaption(Score[CurrentPlayerID].value);
	}

	void ResetBankClick()
	{
		// Return the current score to the bank before the reset, then take the new 2000 back out,
		// so bank plus score changes by 2000 minus the old score. Example: score 300, bank -1000
		// gives bank -700, then -2700 with score 2000.
		BankBalance[CurrentPlayerID]+=Score[CurrentPlayerID].value;
		Score[CurrentPlayerID].value=2000;
		BankBalance[CurrentPlayerID]-=Score[CurrentPlayerID].value;
		// While MainMenuTimer is attached the game screen is not shown, so the score label is left
		// alone.
		if(!SECore.IsChild(MainMenuTimer)) ScoreLabel.SetCaption(Score[CurrentPlayerID].value);
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		SESound.PlaySoundFX("sounds/borrowcash.ogg");
	}

	void ActivateScoreButton()
	{
		// Score games unlock only when the reels are enabled and enableButtons is set.
		if(!reelSet1.IsEnabled() || !enableButtons)return;

		rouletteButton.SetActive();
		gambleButton.SetActive();
		blackjackButton.SetActive();
	}

	void MusicVolumeOnClick()
	{
		musicVolume[CurrentPlayerID]=MusicVolume.GetPosition();
		SESound.SetMusicVolume(musicVolume[CurrentPlayerID]);

		// Volumes below 5 switch music off instead of playing it very quietly.
		if(musicVolume[CurrentPlayerID]<5){
			SESound.EnableMusic(false);
		}else{
			SESound.EnableMusic(true);
			// Restart the track that fits the current screen: menu music while MainMenuTimer is
			// attached, feature music while a feature runs.
			if(SECore.IsChild(MainMenuTimer)) SESound.PlayMusic("music/menumusic.ogg");
			if(FeatureActive) SESound.PlayMusic("music/feature1.ogg");
		}
	}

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
			Play6x4.Disable();
		} else {
			Play5Reel.Enable();
			Play6Reel.Enable();
			Play6x4.Enable();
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
		
		for (int i = 0; i < MAX_PLAYERS; i++) PlayerName[i] = "Player";
		if (!root.ParseGameFile(ItemSize.OPTIONS_FILE)) return;
		
		if ((options = root.GetChild("xml")) == null) return;
		options.ResetChildren();
		// i advances only on "player" nodes, so other child nodes are skipped without using up a
		// slot. Parsing stops after ten players or when the children run out.
		int i = 0;
		while (i < MAX_PLAYERS)  {
			if ((curplayer = options.GetNextChild()) == null) break;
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
		for (int i = 0; i < MAX_PLAYERS; i++) {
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
			stream = AppView.GetInstance().getContext().openFileOutput(ItemSize.OPTIONS_FILE, Context.MODE_PRIVATE);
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
			versionLabel.SetCaption(ItemSize.GAME_VERSION);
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
		menuRadial.SetRotation(0, 360.0f, ItemSize.RADIAL_SPEED);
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

	void AddMenuElements(){		
		//add the radial background first
		menuRadial = SECore.CREATE_GAME_WINDOW("menuRadial", new CSEImage(CSETexture.Get("graphics/menuscreen-logo-radialback.png")), true);
		menuRadial.SetBounds(191, -222, 676, 676);
		//rotate forever
		menuRadial.SetRotation(0.0f, 360.0f, ItemSize.RADIAL_SPEED);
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
		LoopMove(menucloud1, ItemSize.CLOUD1_SPEED);	
	}

	void MoveMenuCloud1(){
		InitialMove(menucloud1, new SECore.CSEEvent() {
			@Override
			public void Process() {
				LoopMenuCloud1();				
			}
		}, ItemSize.CLOUD1_SPEED);
	}

	void LoopMenuCloud2(){
		LoopMove(menucloud2, ItemSize.CLOUD2_SPEED);	
	}

	void MoveMenuCloud2(){
		InitialMove(menucloud2, new SECore.CSEEvent() {
			@Override
			public void Process() {
				LoopMenuCloud2();				
			}
		}, ItemSize.CLOUD2_SPEED);
	}

	void LoopMenuCloud3(){
		LoopMove(menucloud3, ItemSize.CLOUD3_SPEED);	
	}

	void MoveMenuCloud3(){
		InitialMove(menucloud3, new SECore.CSEEvent() {
			@Override
			public void Process() {
				LoopMenuCloud3();				
			}
		}, ItemSize.CLOUD3_SPEED);
	}

	void LoopMenuCloud4(){
		LoopMove(menucloud4, ItemSize.CLOUD4_SPEED);	
	}

	void MoveMenuCloud4(){
		InitialMove(menucloud4, new SECore.CSEEvent() {
			@Override
			public void Process() {
				LoopMenuCloud4();				
			}
		}, ItemSize.CLOUD4_SPEED);
	}

	void AddMenuClouds(){
		menucloud1 = new CSEImage(CSETexture.Get("graphics/menu-clouds1.png"), 0, 0, false); //288 x 150		
		// X ranges from -100 to 1124 and y from 74 to 374, so clouds may begin partly off screen.
		menucloud1.SetBounds(SECore.RANDOM(1024.0f + 200.0f) - 100.0f, 74.0f + SECore.RANDOM(300.0f), 288.0f, 150.0f);
				
		menucloud2 = new CSEImage(CSETexture.Get("graphics/menu-clouds2.png"), 0, 0, false); //364 x 210 
		menucloud2.SetBounds(SECore.RANDOM(1024.0f + 200.0f) - 100.0f, 74.0f + SECore.RANDOM(300.0f), 364.0f, 210.0f);
		
		menucloud3 = new CSEImage(CSETexture.Get("graphics/menu-clouds3.png"), 0, 0, false); //352 x 175 
		menucloud3.SetBounds(SECore.RANDOM(1024.0f + 200.0f) - 100.0f, 74.0f + SECore.RANDOM(300.0f), 352.0f, 175.0f);
		
		menucloud4 = new CSEImage(CSETexture.Get("graphics/menu-clouds4.png"), 0, 0, false); //283 x 134 
		menucloud4.SetBounds(SECore.RANDOM(1024.0f + 200.0f) - 100.0f, 74.0f + SECore.RANDOM(300.0f), 283.0f, 134.0f);
		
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
		// GambleClick resets the counter when the double-up opens. Within one round each threshold
		// reached queues its achievement again on every later win; this relies on the queue handling
		// repeats.
		doubleUpWon++;
		if (doubleUpWon >= 3) CSEAchievements.QueueAchievement(50);
		if (doubleUpWon >= 5) CSEAchievements.QueueAchievement(51);
		if (doubleUpWon >= 7) CSEAchievements.QueueAchievement(52);
		if (doubleUpWon >= 10) CSEAchievements.QueueAchievement(53);
	}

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
		
		DoubleUp.SetHistoryImage(CSETexture.Get("graphics/drb.png"), ItemSize.DOUBLEUP_HISTORY_WIDTH, ItemSize.DOUBLEUP_HISTORY_HEIGHT);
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
			scoreFile = new DataInputStream(AppView.GetInstance().getContext().openFileInput(ItemSize.DATA_FILE));
			DoubleUp.LoadResultsFromFile(scoreFile);
		} catch(Exception e) {
			// A null stream tells InitializeRoulette to skip loading, so a missing or unreadable
			// file leaves every statistic at its default. A stream that opened is closed first.
			try { if (scoreFile != null) scoreFile.close(); } catch(Exception closeError) { }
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
				// The stream is closed here, after the last reader; after a read failure above the
				// catch closes it, and values read before the failure stay in place.
				scoreFile.close();
			} catch(Exception e) { try { scoreFile.close(); } catch(Exception closeError) { } }				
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

    public static class ActivateTheGameTimer extends SECore.CSEEvent {
        public void Process(){
            m.mActivateTheGameTimer();
        }
    }

    /**
     * Called through the update event registered in ShowGameScreen. Each jackpot amount drives its
     * counter at that jackpot's own speed.
     */
    void UpdateJackpotCounters() {
        UpdateJackpotCounter(JackpotWeb.Jackpot1Amount(), j1Counter, ItemSize.j1speed);
        UpdateJackpotCounter(JackpotWeb.Jackpot2Amount(), j2Counter, ItemSize.j2speed);
        UpdateJackpotCounter(JackpotWeb.Jackpot3Amount(), j3Counter, ItemSize.j3speed);
        UpdateJackpotCounter(JackpotWeb.Jackpot4Amount(), j4Counter, ItemSize.j4speed);
    }

    /**
     * Runs when counter 1 reaches its target and switches it to adaptive mode. Counters 2 to 4 do
     * the same below.
     */
    void StopJackpotCounter1() {
        j1Counter.SetAdaptive(true);
    }

    void StopJackpotCounter2() {
        j2Counter.SetAdaptive(true);
    }

    void StopJackpotCounter3() {
        j3Counter.SetAdaptive(true);
    }

    void StopJackpotCounter4() {
        j4Counter.SetAdaptive(true);
    }

    void ShowGameScreen() {
        SESound.StopMusic("music/menumusic.ogg");

        background.SetGraphic(CSETexture.Get("graphics/gamebg-back.jpg"));
        background.SetBounds(0, 0, 1024, 768);

        // draw jackpot background
        jackpotCounterBack = new CSEImage(null,0,0,false);
        SECore.AdoptChild(jackpotCounterBack);
        jackpotCounterBack.SetBounds(0, 0, 1024, 70);
        CSEImage back = new CSEImage(CSETexture.Get("graphics/gamebg-jackpots.png"), 0, 0, false);
        jackpotCounterBack.AdoptChild(back);
        back.SetBounds(0, 0, 1024, 70);

        achBack = new CSEImage(null,0,0,true);
        achBack.SetBounds(813, 586, 143, 89);
        achBack.AddHotspot(new TRect(0, 0, 143, 89), new SECore.CSEEvent() {
            public void Process() {
                TriggerAchievements();
            }
        });
        background.AdoptChild(achBack);

        SECore.DestroyGameWindow(versionLabel);
        versionLabel = null;

        // The menu's repeating logo and pilot events are removed so that they stop firing once the
        // game screen is up.
        SECore.UnregisterGlobalEvent(new SECore.FncPointer<SlotsGame.ActivateLogoRays>(){}.GetInstance());
        SECore.UnregisterGlobalEvent(new SECore.FncPointer<SlotsGame.ActivateMenuPilot>(){}.GetInstance());

        // Game state is reset before the screen is rebuilt, so nothing from an earlier game
        // carries into the new one.
        FeatureActive = false;
        ActivateFeature = false;
        ActivateJackpot = false;
        Reelmania = false;
        AutoPlay = false;
        Winnings.value = 0;
        validPaylines.clear();
        GameType = TGameType.kRegularGames;

        WinMultiplier = 1;
        winingSpins = 0;

        FeatureTotalDialog = null;
        BigWins.clear();

        // Marks the jackpot state as handled before the new screen starts.
        JackpotWeb.JackpotProcessed();

        LoadGameScreen();
        InitializeGameLabels();
        InitializeGameMenu();
        InitializeReelSet();
        InitializePaytable();
        InitializePaylineButtons();
        InitializePaylineButtons50();

        // Any setting other than 25 selects the 50-payline layout.
        if(ActivePaylines[CurrentPlayerID] == 25) {
            Enable25Paylines();
        } else {
            Enable50Paylines();
        }

        CreditsSpent = 0;

        // Counters are recreated on every entry into the game screen and attached to the new
        // jackpot strip.
        j1Counter = new CSECounter(false);
        j2Counter = new CSECounter(false);
        j3Counter = new CSECounter(false);
        j4Counter = new CSECounter(false);

        j1Counter.SetFont(MaxicashFont);
        j1Counter.SetFontSize(26);
        j1Counter.SetBounds(113,20,135,24);
        j1Counter.SetCurrentValue(0);
        j1Counter.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
        j1Counter.SetColor(1,0,1,0.3f);

        j2Counter.SetFont(MaxicashFont);
        j2Counter.SetFontSize(26);
        j2Counter.SetBounds(330,20,150,24);
        j2Counter.SetCurrentValue(0);
        j2Counter.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());

        j3Counter.SetFont(MaxicashFont);
        j3Counter.SetFontSize(26);
        j3Counter.SetBounds(557,20,163,24);
        j3Counter.SetCurrentValue(0);
        j3Counter.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
        j3Counter.SetColor(1, 0, 1,1);

        j4Counter.SetFont(MaxicashFont);
        j4Counter.SetFontSize(26);
        j4Counter.SetBounds(808,20,163,24);
        j4Counter.SetCurrentValue(0);
        j4Counter.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
        j4Counter.SetColor(1, 1, 0,0);

        jackpotCounterBack.AdoptChild(j1Counter);
        jackpotCounterBack.AdoptChild(j2Counter);
        jackpotCounterBack.AdoptChild(j3Counter);
        jackpotCounterBack.AdoptChild(j4Counter);

        j1Counter.SetOnTargetReached(new SECore.CSEEvent() {
            public void Process() {
                StopJackpotCounter1();
            }
        });

        j2Counter.SetOnTargetReached(new SECore.CSEEvent() {
            public void Process() {
                StopJackpotCounter2();

            }
        });

        j3Counter.SetOnTargetReached(new SECore.CSEEvent() {
            public void Process() {
                StopJackpotCounter3();

            }
        });

        j4Counter.SetOnTargetReached(new SECore.CSEEvent() {
            public void Process() {
                StopJackpotCounter4();

            }
        });

        FreeGamesBack.Disable();


        JackpotWeb.RegisterUpdateEvent(new SECore.CSEEvent(){
            public void Process(){
                UpdateJackpotCounters();
            }
        });

        // The achievements module gets the same timer that mActivateTheGameTimer later enables.
        CSEAchievements.SetGameTimer(GameTimer);
        miniFountains.clear();
        fountainCounter.clear();
        fountainTarget.clear();
    }

    void ActivateTimer() {
        GameTimer.Enable();
    }

    void mActivateTheGameTimer() {
        // While spins are not allowed, this re-registers itself one frame later and keeps checking
        // each frame until AllowSpin passes. Only then is the game timer enabled.
        if (!AllowSpin()) {
            SECore.RegisterGlobalEvent(new SECore.FncPointer<SlotsGame.ActivateTheGameTimer>() {
            }.GetInstance(), SECore.FRAME_DELAY, false, false, false);
        } else {
            ActivateTimer();
        }
    }

    void UpdateStats() {
        // Running time is measured from the session start stored for this player.
        SessionRunningTime[CurrentPlayerID] = TPlatform.GetInstance().Timer() - SessionStartTime[CurrentPlayerID];
        // An empty score is refilled with ten times the current bet, and that amount is taken from
        // the bank balance. For a bet of 2 the score becomes 20 and the balance drops by 20.
        if (Score[CurrentPlayerID].value == 0) {
            SESound.PlaySoundFX("sounds/borrowcash.ogg");
            Score[CurrentPlayerID].value = 10 * BetAmount[CurrentPlayerID];
            BankBalance[CurrentPlayerID] -= Score[CurrentPlayerID].value;
        }
    }

    void FreeAchievements() {
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        achievementsDialog.PopOut();
    }

    void PopulateAchievements() {
        // The previous page's container is destroyed first. Without this, a new container would
        // stack over the old one on every page turn.
        SECore.DestroyGameWindow(achievedContainer);

        achievedContainer = new CSEDialog();
        achievedContainer.SetBounds(0, 0, 1024, 768);
        achievementsDialog.AdoptChild(achievedContainer);

        // Clamps the page end to the achievement count, so the last page may hold fewer than 15
        // items. If offset is at or past the count, the loop does not run.
        int maxItems = Math.min(CSEAchievements.GetAchievementCount(), offset+15);

        int startX = 70;
        int startY = 67;

        for (int i=offset; i<maxItems; i++) {
            // Achievements are laid out five to a row, and each page holds up to 15 (three rows).
            // The column step is 170 and the row step is 214, measured from the page's first
            // index. For i = offset+7 that gives xpos = 410 and ypos = 281.
            int xpos = startX + ((i-offset)%5)*170;
            int ypos = startY + ((i-offset)/5)*214;

            if (CSEAchievements.GetAchievementState(i)) {
                CSEImage img =  new CSEImage(CSETexture.Get(CSEAchievements.GetAchievementImage(i)),188,166,false);
                img.SetCurrentFrame(CSEAchievements.GetAchievementFrame(i));
                img.SetBounds(xpos, ypos, 201, 197);
                achievedContainer.AdoptChild(img);
            } else {
                // not yet won: show only the caption strip at the bottom of the frame
                CSEImage img =  new CSEImage(CSETexture.Get(CSEAchievements.GetAchievementImage(i)),0,0,false);
                int frame = CSEAchievements.GetAchievementFrame(i);
                // Locked achievements crop only the caption strip of the sprite sheet: cells are
                // 188 wide and 166 tall, five per row, and the strip is the bottom 25 pixels
                // starting 141 into the cell. For frame 7 that gives left = 376 and top = 307.
                int left = 188*(frame%5);
                int top = 141+166*(frame/5);
                img.SetSubRect(true, left, top, left+188, top+166-141);
                img.SetBounds(xpos, ypos+167, 201, 30);
                achievedContainer.AdoptChild(img);
            }
        }

        // Starts nearly transparent so that FadeIn has something to animate up from.
        achievedContainer.SetAlpha(0.01f);
        achievedContainer.FadeIn();

        // Paging buttons follow the offset: next is enabled only when items remain past this page,
        // previous only when offset is above zero. The handlers move offset by 15 without bounds,
        // so these flags are what keep offset inside the list.
        nextPage.SetActive(offset+15 < CSEAchievements.GetAchievementCount());
        prevPage.SetActive(offset > 0);
    }

    void ShowPreviousAchievements() {
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        offset -= 15;
        PopulateAchievements();
    }

    void ShowNextAchievements() {
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        offset += 15;
        PopulateAchievements();
    }

    void ReleaseClearDialog() {
        // The clear dialog's parent is the modal full-screen wrapper made in
        // ShowResetAchievements. Destroying that parent removes the background, the scaling image
        // and the dialog together.
        SECore.DestroyGameWindow(clearDialog.GetParent());
    }

    void HideClearDialog() {
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        ((CSEDialog)clearDialog.GetParent()).FadeBackground(0.5f, 1.0f);
        clearDialog.SetFadeSpeed(0.2f);
        clearDialog.FadeOut();

        // Shrinks the panel back toward the spot it grew from. The wrapper is released only when
        // the shrink ends, so the animation finishes before its windows are destroyed.
        clearBack.SetScaling(new TRect(264, 213, 497, 345), new TRect(488, 368, 50, 35), 15);
        clearBack.SetOnTransformationEnd(new SECore.CSEEvent() {
            public void Process() {
                ReleaseClearDialog();
            }
        });
    }

    void ClearAchievements() {
        achievedState[CurrentPlayerID] = 0;
        achievedState1[CurrentPlayerID] = 0;

        // The achievement state is split across two 64-bit words. The first covers indices from 0
        // and the second from 64, which is why they are passed with bases 0 and 64.
        CSEAchievements.SetAchievementsState(achievedState[CurrentPlayerID],0);
        CSEAchievements.SetAchievementsState(achievedState1[CurrentPlayerID],64);

        offset = 0;
        PopulateAchievements();

        achWonLabel.SetCaption(CSEAchievements.GetAchievementsWon()+" of "+CSEAchievements.GetAchievementCount()+" awards won");

        // A 7-reel setup is dropped back through Set6Reels after a clear, and pay level 2 is reset
        // to 1. Both are undone along with the achievements they belong to.
        if (reelCount[CurrentPlayerID] == 7) {
            Set6Reels();
        }

        if (ItemSize.PayLevel == 2) {
            ItemSize.PayLevel = 1;
            UpdatePayoutSettings();
        }

        // HideClearDialog runs last, after the state and the visible page have been rebuilt, so
        // the dialog closes over updated content.
        HideClearDialog();
    }

    void ShowClearText() {
        clearBack.BringToFront();
        clearDialog.BringToFront();
        clearDialog.FadeIn();
    }

    void ShowResetAchievements() {
        CSEDialog dialog = new CSEDialog(false);
        SECore.AdoptChild(dialog);
        dialog.SetBounds(0, 0, 1024, 768);
        dialog.SetModal(true);
        dialog.FadeBackground();

        clearBack = new CSEImage(CSETexture.Get("graphics/dialog.png"));
        clearBack.SetBounds(489, 365, 45, 37);
        // The panel grows from a small rectangle to the dialog's bounds. The text is shown only
        // when that transformation ends, through ShowClearText.
        clearBack.SetScaling(new TRect(489, 365, 45, 37), new TRect(287, 197, 450, 373), 15);

        clearBack.SetOnTransformationEnd(new SECore.CSEEvent() {
            public void Process() {
                ShowClearText();
            }
        });

        dialog.AdoptChild(clearBack);

        clearDialog = new CSEDialog();
        clearDialog.SetBounds(287, 197, 450, 373);
        dialog.AdoptChild(clearDialog);

        CSEButton closeButton = new CSEButton(CSETexture.Get("graphics/buttons-close.png"));
        closeButton.SetBounds(45, 260, 161, 86);
        closeButton.GetImageSet().SetPatternHeight(72);

        closeButton.SetNormalID(0);
        closeButton.SetMouseoverID(0);
        closeButton.SetMousedownID(1);
        closeButton.SetDisabledID(2);

        closeButton.SetonClick(new SECore.CSEEvent() {
            public void Process() {
                HideClearDialog();
            }
        });

        clearDialog.AdoptChild(closeButton);

        CSEButton clearButton = new CSEButton(CSETexture.Get("graphics/button-clearachievements.png"));
        clearButton.SetBounds(205, 260, 198,86);
        clearButton.GetImageSet().SetPatternHeight(72);

        clearButton.SetNormalID(0);
        clearButton.SetMouseoverID(0);
        clearButton.SetMousedownID(1);
        clearButton.SetDisabledID(2);

        clearButton.SetonClick(new SECore.CSEEvent() {
            public void Process() {
                ClearAchievements();
            }
        });

        clearDialog.AdoptChild(clearButton);

        CSELabel info = new CSELabel();
        info.SetFont(VerdanaMed,24);
        info.SetBoundsRect(50, 50, 461-50, 317-50);
        info.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
        info.SetCaption(SECore.GET_STRING("clear_achievements"));
        clearDialog.AdoptChild(info);

        // Starts almost invisible so that ShowClearText's FadeIn reveals the text after the panel
        // finishes growing.
        clearDialog.SetAlpha(0.001f);
    }

    void TriggerAchievements() {
        // The achievements screen can't be opened while a feature is active.
        if (!FeatureActive) {
            SESound.PlaySoundFX("sounds/buttonpress.ogg");
            achievementsDialog = SECore.CREATE_GAME_WINDOW("achievementsDialog",new CSEDialog(),true);
            // Placed one screen height above the view and slid down to y = 0 by PopIn.
            achievementsDialog.SetBounds(0, -768, 1024, 768);
            achievementsDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
            achievementsDialog.SetTargetCoordinate(0);
            achievementsDialog.SetPopupSpeed(35);
            achievementsDialog.SetModal(true);
            achievementsDialog.SetBecomeOpaque(true);
            achievementsDialog.SetOpaque(true);

            CSEImage back = new CSEImage(CSETexture.Get("graphics/achievementsbg.jpg"));
            back.SetBounds(0, 0, 1024, 768);
            achievementsDialog.AdoptChild(back);

            CSEButton close = new CSEButton(CSETexture.Get("graphics/buttons-close.png"));
            INIT_OPTIONS_BUTTON(close, 72);
            achievementsDialog.AdoptChild(close);
            close.SetBounds(434, 690, 161, 86);
            close.SetonClick(new SECore.CSEEvent() {
                public void Process() {
                    FreeAchievements();
                }
            });

            prevPage = new CSEButton(CSETexture.Get("graphics/button-previouspage.png"));
            prevPage.GetImageSet().SetPatternHeight(72);

            prevPage.SetDisabledID(2);
            prevPage.SetNormalID(0);
            prevPage.SetMouseoverID(0);
            prevPage.SetMousedownID(1);

            prevPage.SetBounds(16, 690, 198, 86);
            prevPage.SetonClick(new SECore.CSEEvent() {
                public void Process() {
                    ShowPreviousAchievements();
                }
            });

            achievementsDialog.AdoptChild(prevPage);

            nextPage = new CSEButton(CSETexture.Get("graphics/button-nextpage.png"));
            nextPage.GetImageSet().SetPatternHeight(72);
            nextPage.SetDisabledID(2);
            nextPage.SetNormalID(0);
            nextPage.SetMouseoverID(0);
            nextPage.SetMousedownID(1);
            nextPage.SetBounds(205, 690, 198, 86);
            nextPage.SetonClick(new SECore.CSEEvent() {
                public void Process() {
                    ShowNextAchievements();
                }
            });
            achievementsDialog.AdoptChild(nextPage);

            resetAch = new CSEButton(CSETexture.Get("graphics/button-clearachievements.png"));
            resetAch.GetImageSet().SetPatternHeight(72);
            resetAch.SetDisabledID(2);
            resetAch.SetNormalID(0);
            resetAch.SetMouseoverID(0);
            resetAch.SetMousedownID(1);
            resetAch.SetBounds(825, -7, 198,86);
            resetAch.SetonClick(new SECore.CSEEvent() {
                public void Process() {
                    ShowResetAchievements();
                }
            });

            achievementsDialog.AdoptChild(resetAch);

            achWonLabel = new CSELabel(CSEAchievements.GetAchievementsWon()+" of "+CSEAchievements.GetAchievementCount()+" awards won");
            achWonLabel.SetFont(VerdanaMed,24);
            achWonLabel.SetBounds(627, 707, 684, 56);
            achWonLabel.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignLeft.getValue());
            achWonLabel.SetShadow(true, 6, 0.5f);
            achievementsDialog.AdoptChild(achWonLabel);

            offset = 0;

            // Cleared before the first PopulateAchievements so that no earlier container is
            // destroyed here. Its earlier owner dialog is not this new one.
            achievedContainer = null;

            PopulateAchievements();

            achievementsDialog.PopIn();
        }
    }

    void HideNewHighscore() {
        // The game timer resumes only after the dialog's transition ends, not when the pop-out
        // starts.
        NewHighScoreDialog.FadeBackground(0.5f, 1.0f);
        NewHighScoreDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
            public void Process() {
                ActivateTimer();
            }
        });
        NewHighScoreDialog.PopOut();
    }

	void AddCoins()
	{
		CSEFireworks			fountain;
		CSEEmitter				emitter;
		
		fountain=new CSEFireworks();
		NewHighScoreDialog.AdoptChild(fountain);
		
		// The coins fire from the bottom middle of the 1024x768 screen, in an upward cone between
		// 60 and 120 degrees.
		emitter=fountain.GenerateFountain(new TVec2(512,600),8,0.1f,SECore.DegreesToRadians(60),SECore.DegreesToRadians(120),90,CSETexture.Get("graphics/coin.png"));
		
		emitter.SetParticleImage(CSETexture.Get("graphics/coin.png"),66,59,0.285f);
		emitter.SetMaxParticles(50);
		// The highscore dialog hides itself 8 seconds after the coins start.
		SECore.RegisterGlobalEvent(new SECore.CSEEvent()
				{
				public void Process()
					{
					HideNewHighscore();	
					}
				},8000,false);
	}; // Adds the physical coins - this is the gimmick of the new highscore dialog

	void AddScoreAmmount()
	{
		CSELabel				label;
		CSEDialog				parent;

		// For the new highscore label we only show the final value of the player's winnings,
		// without a count-up animation:
		label = new CSELabel();
		label.SetFont(VerdanaBig,48);
		label.SetCaptionAutoFormat(true);
		label.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignCenter.getValue());
		label.SetBoundsRect(0,0,609,134);
		parent = new CSEDialog();
		parent.SetBounds(365,316,609,134);
		label.SetCaption(Winnings.value);
		NewHighScoreDialog.AdoptChild(parent);
		parent.AdoptChild(label);
		// Start the label almost invisible and fade it in behind the other children:
		parent.SetAlpha(0.01f);
		parent.FadeIn();
		parent.SendToBack();
		parent.SetWindowDepth(TWindow.EDepth.kOneHigher);
	}; // Adds the winnings label to the new highscore dialog.

	void TriggerNewHighscoreDialog()
	{	
		CSEImage		background,plane,text;
		
		SESound.PlaySoundFX("sounds/newhighscore-music.ogg");
		
		GameTimer.Disable(); // Stop the game timer
		// The highscore table is indexed by reel count minus 5, so reel counts from 5 upward map
		// to slot 0 upward.
		PlayerHighScoreBet[reelCount[CurrentPlayerID]-5]=BetAmount[CurrentPlayerID]; // Save high score bet
		newHighScore=true;

		// Any previous highscore dialog is destroyed before a new one is built, so only one is
		// ever live.
		SECore.DestroyGameWindow(NewHighScoreDialog);
		
		NewHighScoreDialog=new CSEDialog(false);
		NewHighScoreDialog.SetBounds(1024,0,1024,768);
		NewHighScoreDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_RightToLeft);
		NewHighScoreDialog.SetTargetCoordinate(0);
		NewHighScoreDialog.FadeBackground();
		NewHighScoreDialog.SetModal(true);
		NewHighScoreDialog.SetPopupSpeed(15);
		SECore.AdoptChild(NewHighScoreDialog);
		
		background = new CSEImage(CSETexture.Get("graphics/highscore-banner.png"),0,71,false);
		background.SetBounds(236,299,778,170);
		background.SetAnimation(true);
		background.SetAnimationSpeed(0.125f);
		background.GetAnimation().SetFrameBlending(true);
		
		plane = new CSEImage(CSETexture.Get("graphics/flying-baron.png"),120,83,false);
		plane.SetBounds(10,275,256,200);
		plane.SetAnimation(true);
		plane.GetAnimation().SetFrameBlending(true);
		plane.Flip_X();

		text = new CSEImage(CSETexture.Get("graphics/newhighscore-text.png"),0,0,false);
		text.SetBounds(449,227,438,72);

		NewHighScoreDialog.AdoptChild(background);
		NewHighScoreDialog.AdoptChild(text);
		NewHighScoreDialog.AdoptChild(plane);
		AddScoreAmmount();
		AddCoins();

		NewHighScoreDialog.PopIn();
	}; // Creates the new highscore dialog.

	void AddMiniFountain(CSECounter counter)
	{
		CSEFireworks			minifountain;
		CSEEmitter				emitter;
		float x,y;
		
		minifountain=SECore.CREATE_GAME_WINDOW("minifountain",new CSEFireworks(),true);

		// The fountain is centred on the counter it celebrates.
		x=counter.GetWindowPos().x+counter.GetWindowWidth()/2;
		y=counter.GetWindowPos().y+counter.GetWindowHeight()/2;
		
		emitter=minifountain.GenerateFountain(new TVec2(x,y),5,0.1f,SECore.DegreesToRadians(75),SECore.DegreesToRadians(105),64,CSETexture.Get("graphics/coin.png"));

		emitter.SetParticleImage(CSETexture.Get("graphics/coin.png"),66,59,0.285f);
		emitter.SetMaxParticles(50);
		emitter.SetSingleShot(false);
		
		counter.SetOnTargetReached(new SECore.CSEEvent()
				{
				public void Process()
					{
					StopMiniFountain();
					}
				});
		
		counter.SetOnTargetChanged(new SECore.CSEEvent()
				{
				public void Process()
					{
					StopMiniFountain();
					}
				});
		
		miniFountains.add(minifountain);
		fountainCounter.add(counter);
		fountainTarget.add(counter.GetTargetValue());
	};

	void StopMiniFountain()
	{
		CSECounter			counter;
		CSEFireworks		minifountain;
		float				target;
		
		for (int i=0;i<miniFountains.size();i++)
			{			
			minifountain=miniFountains.get(i);
			counter=fountainCounter.get(i);
			target=fountainTarget.get(i);
			
			// Skip counters that are still counting towards their original target
			if (counter.GetTargetValue()!=counter.GetCurrentValue())
				if (target==counter.GetTargetValue())
					continue;

			// Outside the feature, the counter is re-wired so that further target changes refresh
			// the highscore instead of stopping fountains.
			if (!FeatureActive)
				{
				UpdateNewHighscore();
				counter.SetOnTargetReached(null);
				counter.SetOnTargetChanged(new SECore.CSEEvent() { public void Process() { UpdateNewHighscore(); } } );
				}
			
			minifountain.GetEmitter(0).SetSingleShot(true, true);
			miniFountains.remove(i);
			fountainCounter.remove(i);
			fountainTarget.remove(i);
			return;
			}
	};

	void TriggerAchievementDialog()
	{
		// When every achievement is already won, the last one is cleared so that a slot is free to
		// queue.
		if (CSEAchievements.GetAchievementsWon()==CSEAchievements.GetAchievementCount())
			{
			oldUnlocked=59;
			CSEAchievements.SetAchievementState(CSEAchievements.GetAchievementCount()-1,false);
			}
		CSEAchievements.QueueAchievement(CSEAchievements.GetAchievementsWon());
	};

	public static void TriggerConfettiEffect(TWindow owner)
	{
		for (int i=1;i<10;i++)
			{
			CSEMoney confetti=new CSEMoney();

			confetti.SetImage(CSETexture.Get("graphics/confetti_"+i+".png"),confettiPatternsX[i-1],confettiPatternsY[i-1]);
			// The confetti is drawn at 800/1024 of its image size; for example, 75x120 becomes
			// 58x93.
			confetti.SetItemSize(confettiPatternsX[i-1]*800/1024,confettiPatternsY[i-1]*800/1024);
			confetti.SetItemsCount(35);
			confetti.SetItemAcceleration(4);
			// Taller confetti pieces get a smaller reset value: a 120-high piece gives 5 and a
			// 30-high piece gives 20.
			confetti.Reset(600/confettiPatternsY[i-1]);
			confetti.SetSingleShot(true);
			confetti.SetFlutter(true,50);
			confetti.SetBoundary(-50,1024+50);
			if (owner!=null)
				owner.AdoptChild(confetti);
			else
				SECore.AdoptChild(confetti);
			}
	};

	void StopMaxicashReel(int id)
	{
		int					remaining;
		int					stopped=0;
		float				odds;
		int					itemid;
		
		if (maxiCashDialog==null) return;
		if (reelStopped[id]) return;

		SESound.PlaySoundFX("sounds/maxicash-stopbutton.ogg");
		
		// The reels are counted before this reel is marked, so stopped excludes the current reel.
		for (int i=0;i<ItemSize.MAXICASH_REELS;i++)
			if (reelStopped[i]) stopped++;

		reelStopped[id]=true;
		maxiCashButtons[id].SetActive(false);
		
		// This cancels the whole symbols still left in the spin, then adds a fixed 6-symbol
		// run-out, so every stop lands a predictable distance after the press.
		remaining=(int)(maxiCashReelset.GetRemainingSpin(id)/maxiCashReelset.GetSymbolHeight());
		maxiCashReelset.Spin(id,-remaining);
		maxiCashReelset.Spin(id,6);

		if (winJackpot>=0)
			{
			// This branch can only be reached with stopped at most 5, because a reel already
			// marked stopped returns early. With stopped at 5 this is the last reel, so remaining
			// is 1.
			if (stopped==5)
				remaining=ItemSize.MAXICASH_REELS-stopped;
			else
				remaining=ItemSize.MAXICASH_REELS-stopped-1;

			// The chance, in percent, that this reel gets the jackpot symbol is the number of
			// jackpot symbols still owed divided by the number of reels left to place them on.
			// When five reels are already stopped, 3 symbols are owed over 1 reel, so it is 300
			// and always hits. Otherwise 2 are owed; with 2 stopped and none awarded the chance is
			// 2*100/3, about 66.
			odds=(100.0f*((stopped==5?3:2)-itemsAwarded))/remaining;

			// A jackpot is to be awarded. Check if this is the reel for it, and randomly assign it
			// to the reel, with probability based on should-be-awarded (from webserver), maybe-already-awarded
			// and reels-left

			if (SECore.RANDOM(100)<odds)
				{
				itemsAwarded++;
				// Rows 8 and 9 are set to the same item, so whichever of the two ends up visible
				// after the run-out shows the chosen symbol.
				maxiCashReelset.SetReelItem(id,8,winJackpot);
				maxiCashReelset.SetReelItem(id,9,winJackpot);
				return;
				}
			else
				{
				// This picks a non-jackpot symbol that varies with the reel index. If the formula
				// lands on the jackpot id, it is stepped one on, so only the odds roll above can
				// place the jackpot symbol.
				itemid=(winJackpot+id+1+id/4)%4;
				if (itemid==winJackpot) itemid=(itemid+1)%4;
				maxiCashReelset.SetReelItem(id,8,itemid);
				maxiCashReelset.SetReelItem(id,9,itemid);
				return;
				}
			}
		else
			{
			maxiCashReelset.SetReelItem(id,8,id%4);
			maxiCashReelset.SetReelItem(id,9,id%4);
			return;
			}
	};

	void UpdateJackpot(float amount,CSECounter jackpot,float speed)
	{
		// A zero amount from the webserver leaves the counter untouched.
		if (amount==0) return;
		
		if (jackpot.GetCurrentValue()!=0 && !(jackpot.GetCurrentValue()>amount))
			{
			if (amount!=jackpot.GetCurrentValue())
				{
				// Jackpot counter is not sitting on a plateau and jackpot webserver amount has increased
				// Interpolate webserver amount from last to current value.
				jackpot.SetAdaptive(false);
				// The speed is chosen so that the counter covers the gap in one poll period at 60
				// frames per second. For example, a gap of 30 with a 5000 ms poll gives 30/300 =
				// 0.1 per frame.
				jackpot.SetTargetValue(amount,(amount-jackpot.GetCurrentValue())/(60.0f*JackpotWeb.PollTime()/1000.0f));
				}
			else
				{
				jackpot.SetAdaptive(true); // The jackpot amounts are identical... lock it down
				}
			} // Current value isn't zero and doesn't exceed the jackpot amount
		else
			{
			if (jackpot.GetCurrentValue()==0)
				{
				jackpot.SetAdaptive(false);
				// On first show, the counter starts one poll period of counting below the amount,
				// clamped at 0, and then counts up to it.
				jackpot.SetCurrentValue(Math.max(0,amount-(60*speed)*JackpotWeb.PollTime()/1000));
				jackpot.SetTargetValue(amount,speed);
				}
			else
				{
				// When the counter is ahead of the server amount, it snaps to that amount instead
				// of counting backwards.
				jackpot.SetAdaptive(true);
				jackpot.SetCurrentValue(amount);
				}
			}
	};

	void UpdateOutput()
	{
		UpdateJackpot(JackpotWeb.Jackpot1Amount(),jackpot1,ItemSize.j1speed);
		UpdateJackpot(JackpotWeb.Jackpot2Amount(),jackpot2,ItemSize.j2speed);
		UpdateJackpot(JackpotWeb.Jackpot3Amount(),jackpot3,ItemSize.j3speed);
		UpdateJackpot(JackpotWeb.Jackpot4Amount(),jackpot4,ItemSize.j4speed);
	};

	void ShowMaxicashWon()
	{
		CSELabel				wonamount;
		CSEImage				winBack;
		float					jackpotValue;

		SESound.PlaySoundFX("sounds/maxicash-jackpotwon.ogg");

		CSEDialog windialog=new CSEDialog();
		windialog.SetBounds(0,0,1024,768);
		winBack=new CSEImage(CSETexture.Get("graphics/maxicash-won-"+winJackpot+".png"));
		winBack.SetBounds(202,182,620,357);
		maxiCashDialog.AdoptChild(windialog);
		windialog.AdoptChild(winBack);
		wonamount=new CSELabel();
		wonamount.SetFont(VerdanaMed,32);
		wonamount.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
		wonamount.SetCaptionAutoFormat();
		wonamount.SetBounds(495,394,283,52);

		jackpotValue=0;
		
		// The shown amount is the jackpot's target value. It is added to the winnings only when
		// the current player plays Maxi Cash.
		switch (winJackpot)
			{
			case 0: wonamount.SetColor(1,0,1,0.3f); jackpotValue=jackpot1.GetTargetValue();
				if (playMaxiCash[CurrentPlayerID])
					{
					Winnings.value+=jackpot1.GetTargetValue();
					WinningsCounter.SetCurrentValue(Winnings.value);
					}
					break;
			case 1: wonamount.SetColor(1,1,1,1); jackpotValue=jackpot2.GetTargetValue();
				if (playMaxiCash[CurrentPlayerID])
					{
					Winnings.value+=jackpot2.GetTargetValue();
					WinningsCounter.SetCurrentValue(Winnings.value);
					}
					break;
			case 2: wonamount.SetColor(1,0,1,1); jackpotValue=jackpot3.GetTargetValue();
				if (playMaxiCash[CurrentPlayerID])
					{
					Winnings.value+=jackpot3.GetTargetValue();
					WinningsCounter.SetCurrentValue(Winnings.value);
					}
					break;
			case 3: wonamount.SetColor(1,1,0,0);  jackpotValue=jackpot4.GetTargetValue();
				if (playMaxiCash[CurrentPlayerID])
					{
					Winnings.value+=jackpot4.GetTargetValue();
					WinningsCounter.SetCurrentValue(Winnings.value);
					}
					break;
			}

		wonamount.SetCaption(jackpotValue);
		windialog.AdoptChild(wonamount);
		windialog.FadeBackground();
		
		// Clearing the dialog makes later stop presses and auto-stop calls return early.
		maxiCashDialog=null;
	};

	void RespinMaxicash()
	{
		boolean stillSpins = false;
		int remaining;

		// Reels that have not been stopped are topped up to 100 symbols every second, so they keep
		// spinning until each one is stopped.
		for (int i=0;i<ItemSize.MAXICASH_REELS;i++)		
			if (!reelStopped[i])
				{
				stillSpins=true;
				remaining=(int)(maxiCashReelset.GetRemainingSpin(i)/maxiCashReelset.GetSymbolHeight());
				maxiCashReelset.Spin(i,100-remaining);
				}
		
		if (stillSpins)
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { RespinMaxicash(); } } ,1000,false);
		else
			{
			maxiCashDialog.SetAutoExpireInterval(8000);
			maxiCashDialog.SetOnTransitionEnd(new SECore.CSEEvent() { public void Process() { ActivateTimer(); } });
			
			// Also here we'll inform the server we're done with the jackpot(s)
			JackpotWeb.JackpotProcessed();

			if (winJackpot>=0)
				{
				// Spent credits are reset only when a jackpot is won.
				CreditsSpent=0;
				SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { ShowMaxicashWon(); } } ,2000,false);
				}
			else
				{
				maxiCashDialog=null; // Nothing to see here, move along
				}
			}
	};

	void AutoStopMaxicash()
	{
		if (maxiCashDialog==null) return; // Nothing to do here...

		// Auto-stop waits for 30 seconds without activity, polling once a second. After that it
		// stops each remaining reel 500 ms apart.
		if (SECore.GetTimeSinceLastActivity()<30000) // 30 seconds of inactivity required
			{
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { AutoStopMaxicash(); } } ,1000,false);
			return;
			}

		// Ok, autoplay Maxi Cash!
		for (int i=0;i<ItemSize.MAXICASH_REELS;i++)
			if (!reelStopped[i]) 
				SECore.RegisterGlobalEvent(STOP_MAXICASH[i],(i+1)*500,false); 
	};

	void SpinMaxiCash()
	{
		SESound.PlaySoundFX("sounds/maxicash-singlereelstart.ogg");

		maxiCashReelset.Spin(maxiCashReelID,100);
		
		// The reels start one by one, 388 ms apart, and the stop buttons are enabled only after
		// the last reel has started.
		maxiCashReelID+=1;
		
		if (maxiCashReelID<maxiCashReelset.GetReelCount())
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { SpinMaxiCash(); } } ,388,false);
		else
			{
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { AutoStopMaxicash(); } } ,1000,false);
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { RespinMaxicash(); } } ,(int)(SECore.FRAME_DELAY*20*reelSet1.GetSymbolHeight()/reelSet1.GetSpinSpeed()),false);
			for (int i=0;i<ItemSize.MAXICASH_REELS;i++)
				maxiCashButtons[i].SetActive(true);				
			}
	};

	void MaxiCashReelLand(int reelID)
	{
		SESound.PlaySoundFX("sounds/maxicash-singlereelstop.ogg");

		int id=maxiCashReelset.GetSymbolID(reelID,1);

		switch(id)
			{
			case 0 : SESound.PlaySoundFX("sounds/maxicash-coin-landed-minor.ogg"); break;
			case 1 : SESound.PlaySoundFX("sounds/maxicash-coin-landed-major.ogg"); break;
			case 2 : SESound.PlaySoundFX("sounds/maxicash-coin-landed-maxi.ogg"); break;
			case 3 : SESound.PlaySoundFX("sounds/maxicash-coin-landed-mega.ogg"); break;
			}
	};

	void MaxiCashReelStop(int reelID)
	{
		int stopped = 0;
		for (int i=0;i<ItemSize.MAXICASH_REELS;i++)
			if (maxiCashReelset.GetRemainingSpin(i)==0) stopped++;
		
		SESound.StopAllMusic();
		// The music loop steps up with each stopped reel, and it goes silent once all six have
		// stopped.
		if (stopped<ItemSize.MAXICASH_REELS)
			SESound.PlayMusic("sounds/maxicash-loop"+stopped+".ogg");
	};

	void StartMaxiCash()
	{		
		// JackpotAwarded is one-based, so winJackpot ranges over 0 to 3 for the four jackpots.
		winJackpot=JackpotWeb.JackpotAwarded()-1; // Negative when no jackpot has been awarded
		itemsAwarded=0; // This will be incremented everytime we place a jackpotid into the reelset

		maxiCashLights.Enable();
		maxiCashLights.SetAnimation(true);
		maxiCashLights.SetAnimationSpeed(0.05f);
		
		maxiCashReelset.SetSpinSpeed(10);
		maxiCashReelID=0;
		
		for (int i=0;i<ItemSize.MAXICASH_REELS;i++)
			{
			reelStopped[i]=false;
			maxiCashButtons[i].SetonClick(STOP_MAXICASH[i]);
			}
		
		maxiCashReelset.SetOnReelLand(new SECore.CSEReelEvent() { public void Process(int reelID) { MaxiCashReelLand(reelID); } });
		maxiCashReelset.SetOnReelSpinEnd(new SECore.CSEReelEvent() { public void Process(int reelID) { MaxiCashReelStop(reelID); } });

		SESound.PlayMusic("sounds/maxicash-loop1.ogg");
		
		SpinMaxiCash();
	};

	void TurnOnMaxiCash()
	{
		SESound.PlaySoundFX("sounds/maxicash-lightson.ogg");
		SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { StartMaxiCash(); } } ,1000,false);
	};

	void StopJackpot1()
	{
		jackpot1.SetAdaptive(true);
	};

	void StopJackpot2()
	{
		jackpot2.SetAdaptive(true);
	};

	void StopJackpot3()
	{
		jackpot3.SetAdaptive(true);
	};

	void StopJackpot4()
	{
		jackpot4.SetAdaptive(true);
	};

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
			// The lights are added disabled; StartMaxiCash enables them once TurnOnMaxiCash has run.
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
			maxiCashReelset.SetReelCount(ItemSize.MAXICASH_REELS);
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
			for (int i = 0; i < ItemSize.MAXICASH_REELS; ++i) {
				maxiCashButtons[i] = new CSEButton(CSETexture.Get("graphics/maxicash-button.png"));
				maxiCashButtons[i].GetImageSet().SetPatternWidth(56.0f);
				maxiCashButtons[i].SetNormalID(1);
				maxiCashButtons[i].SetMousedownID(0);
				maxiCashButtons[i].SetMouseoverID(1);
				maxiCashButtons[i].SetDisabledID(2);
				maxiCashButtons[i].SetActive(false);
				// The buttons are spaced 146 px apart starting at x=96. For example, button 5 sits
				// at 96 + 5*146 = 826.
				maxiCashButtons[i].SetBounds(96.0f + i * buttonOffset, 607.0f, 120.0f, 114.0f);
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
			
			UpdateOutput();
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
		if (paylines != null && paylines.size() > 0 && TPlatform.GetInstance().Timer() - paylineFlashTime > ItemSize.PAYLINE_FLASH_TIME) {
			// With a single winning payline there is nothing to cycle to, so that line keeps
			// animating and the result stays false.
			if (paylines.size() > 1 && reelset.PaylineAnimationCompleted(paylines.get(cpayline.value))) {
				result = true;
				reelset.StopPaylineAnimation(paylines.get(cpayline.value));
				// Payline buttons are only touched outside a Reelmania feature. The 25-line bet
				// uses the PaylineButtons set and any other count uses PaylineButtons50, so the
				// button index must be valid for whichever set is picked.
				if (!FeatureActive || !Reelmania) {
					if (ActivePaylines[CurrentPlayerID] == 25) PaylineButtons[paylines.get(cpayline.value)].SetFlashing(false);
					else PaylineButtons50[paylines.get(cpayline.value)].SetFlashing(false);
				}
				// Wraps back to the first payline. For example, with 3 winning lines the index
				// runs 0, 1, 2, 0.
				cpayline.value = (cpayline.value + 1) % paylines.size();
				reelset.AnimatePayline(paylines.get(cpayline.value));
				if (!FeatureActive || !Reelmania) {
					if (ActivePaylines[CurrentPlayerID] == 25) PaylineButtons[paylines.get(cpayline.value)].SetFlashing(true);
					else PaylineButtons50[paylines.get(cpayline.value)].SetFlashing(true);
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

	void InitializeFlyingFeature() {
		PreloadFlyingGraphics();
		
		SESound.StopAllMusic();
		SESound.PlayMusic("music/feature1.ogg");
		SESound.PlaySoundFX("sounds/flyingfeature-begins.ogg");
		GameTimer.Disable();
	
		featureDialog = SECore.CREATE_GAME_WINDOW("featureDialog", new CSEDialog(), true);
		featureDialog.SetBounds(0, 0, 1024, 768);
		featureDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_BottomToTop);
		featureDialog.SetTargetCoordinate(0);
		featureDialog.SetPopupSpeed(35);
		
		CSEImage back = new CSEImage(CSETexture.Get("graphics/dialog-flyingfeature.png"), 0, 0, false);
		back.SetBounds(464, 356, 96, 56);
		back.SetScaling(new TRect(464, 356, 96, 56), new TRect(32, 102, 959, 563), 25);
		back.SetOnTransformationEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				CacheFlyingGraphics();
			}
		});
		
		featureDialog.AdoptChild(back);
		featureDialog.SetModal(true);
		
		featureDialog.FadeBackground();
	}

	/**
	 * Starts loading the textures the free games draw while the intro panel grows. CSETexture.Get
	 * loads and caches each one.
	 */
	void PreloadFlyingGraphics() {
		CSETexture.Get("graphics/flying-baron.png");
		CSETexture.Get("graphics/zeppelin-gold.png");
		CSETexture.Get("graphics/baron-explode.png");
		CSETexture.Get("graphics/explosion.png");
		CSETexture.Get("graphics/gamebg-back-feature.jpg");
	}
	
	/**
	 * Runs when the intro panel has finished growing: takes the feature textures from the cache,
	 * closes the intro and starts the free games. The game timer, stopped when the feature was
	 * triggered, starts again once the intro has closed, and with it the feature's spins.
	 */
	void CacheFlyingGraphics() {
		flyingbaron = CSETexture.Get("graphics/flying-baron.png");
		baronExplosion = CSETexture.Get("graphics/baron-explode.png");
		
		featureDialog.FadeBackground(0.5f, 1.0f);
		featureDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				ActivateTimer();
			}
		});
		featureDialog.PopOut();
		
		StartFlyingFeature();
	}

	void GameTimerTick() {
		if (GameTimer != null) {
			if (!FeatureActive) {
				// After 30 seconds without input, the logo rays flash once to draw attention, and
				// the activity timer is reset so this doesn't repeat every tick.
				if (SECore.GetTimeSinceLastActivity() >= 30*1000 && !gameplayLogoRays.IsEnabled()) {
					ActivateGameplayLogoRays();
					SECore.ResetActivityTimer();
				}
			}
			
			// Feature start, jackpot award and high scores are each checked only between spins,
			// and only one of them is handled per tick.
			if (!FeatureActive && !reelSet1.Running()) {
				if (ActivateFeature) {
					GameTimer.Disable();
					
					ActivateFeature = false;
					
					InitializeFlyingFeature();
					return;
				} else
				if (JackpotWeb.JackpotAwarded() >= 0) {
					TriggerMaxiCash();
					return;
				} else
				if (NewScore && !DoubleUpDialog.IsEnabled() && !RouletteDialog.IsEnabled() && !BlackjackDialog.IsEnabled() && FeatureTotalDialog == null) {
					NewScore = false;
					// high score tables are indexed by reel count, starting at 5 reels
					if (Winnings.value > 10000.0f && Winnings.value > PlayerHighScores[reelCount[CurrentPlayerID] - 5][0]) {
						TriggerNewHighscoreDialog();
					}
					
					// Entry 19 is the lowest of the 20 slots, so a win at or above it qualifies
					// for the table; UpdateHighScores then runs a second time on the following
					// line either way.
					if (Winnings.value >= PlayerHighScores[reelCount[CurrentPlayerID] - 5][19])
						UpdateHighScores();
					
					UpdateHighScores();
				}
			}
			
			// During the feature, extra spins are counted up at 0.03 per tick toward TargetSpins;
			// the normal stats, counter and auto-spin work below is skipped until the count is
			// reached.
			if (FeatureActive && RemainingSpins < TargetSpins) {
				RemainingSpins += 0.03f;
				
				if (PlayBell) {
					PlayBell = false;
					SESound.PlaySoundFX("sounds/bell.ogg");
				}
				
				FreeGamesLabel.SetCaption(ExtraSpins+" Extra Games");
				
				// Once the count is reached, TargetSpins goes back to -1, so RemainingSpins <
				// TargetSpins stays false until a new target is set, and the bell is re-armed for
				// the next award.
				if (RemainingSpins >= TargetSpins) {
					TargetSpins = -1;
					ExtraSpins = 0;
					PlayBell = true;
				}
			} else {
				UpdateStats();
				UpdateGameLabels();
				
				PrevWinnings = Winnings.value;
				if (winCounterOn[CurrentPlayerID] && Winnings.value != 0)
					WinningsCounter.SetTargetValue(Winnings.value, 0.3f);
				else
					WinningsCounter.SetCurrentValue(Winnings.value);
				
				AnimateNextPayline();
				
				if (FeatureActive) {
					// In the feature, the next spin starts on its own only when every reel set has
					// stopped, can no longer be stopped, and its win counter has finished
					// counting.
					if (!reelSet1.Spinning() && !CanStop.get(reelSet1)) {
						if (MultiReelsets) {
							CSECounter counter = FeatureWins.get(reelSet1);
							if (counter.GetCurrentValue() != counter.GetTargetValue())
								return;
							
							if (!reelSet2.Spinning() && !CanStop.get(reelSet2)) {
								counter = FeatureWins.get(reelSet2);
								if (counter.GetCurrentValue() != counter.GetTargetValue())
									return;
							} else return;
							
							if (!reelSet3.Spinning() && !CanStop.get(reelSet3)) {
								counter = FeatureWins.get(reelSet3);
								if (counter.GetCurrentValue() != counter.GetTargetValue())
									return;
							} else return;
							
							if (!reelSet4.Spinning() && !CanStop.get(reelSet4)) {
								counter = FeatureWins.get(reelSet4);
								if (counter.GetCurrentValue() != counter.GetTargetValue())
									return;
							} else return;
						} else {
							if (WinningsCounter.GetCurrentValue() != WinningsCounter.GetTargetValue())
								return;
						}
						
						// The first tick that finds everything settled records the time; the spin
						// fires on a later tick more than 500 ms afterward.
						if (AutoClickStart == 0) AutoClickStart = TPlatform.GetInstance().Timer();
						else
						if (TPlatform.GetInstance().Timer() - AutoClickStart > 500) {
							SpinClick();
						}
					}
				} else if (!reelSet1.Running()) {
					if (AutoPlay) {
						if (AutoClick) {
							long delay;
							
							// while the win counter is still running, hold off the next automatic spin
							if (ultraFastMode[CurrentPlayerID])
								delay = 200;
							else
							if (winCounterOn[CurrentPlayerID]) {
								// A delay of 100000 ms keeps auto-play from spinning while the win
								// counter is still counting up.
								if (WinningsCounter.GetTargetValue() != WinningsCounter.GetCurrentValue())
									delay = 100000;
								else
									delay = 500;
							} else
								delay = 500;
								
							// AutoClickStart is set on the first idle tick after the reels stop,
							// so the delay runs from that moment.
							if (TPlatform.GetInstance().Timer() - AutoClickStart > delay) {
								EnableButtons();
								SpinClick();
							}
						} else {
							AutoClick = true;
							AutoClickStart = TPlatform.GetInstance().Timer();
						}
					} else {
						EnableButtons();
					}
				}
			}
		}
	}

	void HideCreditsScreen() {
		CurrentCategory = 0;
		CurrentName = 0;
		
		CreditsScreen.PopOut();
		CreditsScreen.FadeBackground(0.5f, 1.0f);
		// Clearing the reference lets SECore.IsChild(CreditsScreen) report false for the attract
		// logic in MainMenuTimerTick.
		CreditsScreen = null;
		
		SECore.DestroyGameWindow(CreditsTimer);
		CreditsTimer = null;
		
		SECore.ResetActivityTimer();
	}

	void CloseCreditsClick() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		
		HideCreditsScreen();
	}

	void MainMenuTimerTick() {
		UpdateStats();
		// After 10 minutes idle on the menu, the attract cycle shows high scores first, then the
		// credits on the next timeout, unless some other screen is open.
		if (SECore.GetTimeSinceLastActivity() >= 10*60*1000 && !manualHighScores) {
			if (!SECore.IsChild(HighScores) && !SECore.IsChild(CreditsScreen) && !SECore.IsChild(OptionsScreen)&& !SECore.IsChild(RulesDialog) && !SECore.IsChild(StatsScreen)) {
				ShowHighScores();
				SECore.ResetActivityTimer();
				return;
			} else
			if (!SECore.IsChild(CreditsScreen) && !SECore.IsChild(OptionsScreen)&& !SECore.IsChild(RulesDialog) && !SECore.IsChild(StatsScreen)) {
				HideHighScores();
				CreditsClick();
				SECore.ResetActivityTimer();
				return;
			} else {
				// While the credits are open, their activity timer is only reset once the last
				// name of the last category has been reached.
				if (CurrentCategory == CategoryCount - 1 && CurrentName == NamesCount[CurrentCategory]) {
					SECore.ResetActivityTimer();
					return;
				}
			}
		}
		
		// The credits close by themselves when the last category reaches a multiple of 15 names,
		// but only after one second without activity.
		if (CurrentCategory == CategoryCount - 1 && CurrentName > 0 && CurrentName % 15 == 0 && SECore.GetTimeSinceLastActivity() >= 1*1000)
			HideCreditsScreen();
	}

	void UpdateGameplayLogoRays() {		
		// Full alpha marks one finished flash, so the rays are disabled the next time they fade
		// back to zero, giving a single pulse.
		if (gameplayLogoRays.GetAlpha() == 1.0f)
			deleteGameplayLogoRays = true;
		
		if (gameplayLogoRays.GetAlpha() == 0.0f && deleteGameplayLogoRays)
			gameplayLogoRays.Disable();
	}

	void ActivateGameplayLogoRays() {
		gameplayLogoRays.Enable();
		gameplayLogoRays.SetFlashing(true, 0.01f);
		// Alpha starts just above zero so that the zero check in UpdateGameplayLogoRays doesn't
		// disable the rays before they have shown.
		gameplayLogoRays.SetAlpha(0.01f);
		gameplayLogoRays.SetOnPaint(new SECore.CSEEvent() {
			@Override
			public void Process() {
				UpdateGameplayLogoRays();
			}
		});
		
		deleteGameplayLogoRays = false;
	}

	void HideMenuTransition() {
		SECore.DestroyGameWindow(menuBackBuffer);
		menuBackBuffer = null;
		SECore.DestroyGameWindow(menuFrontBuffer);
		menuFrontBuffer = null;
		
		canShowHighscores = true;
		
		ActivateGameplayLogoRays();
	}

	void FadeToGameScreen() {
		// The texture flush runs before the screens are captured and the game graphics are loaded.
		TTexture.Flush(0);
		
		// The menu screen is captured before its widgets are destroyed; the built game screen is
		// then captured too, and the front capture scales up from the centre over it.
		menuBackBuffer = new CSEImage(CSETexture.CreateBuffer());
		menuBackBuffer.CaptureScreen();
		
		SECore.DestroyGameWindow(menuRadial);
		menuRadial = null;
		
		SECore.DestroyGameWindow(menuLogo);
		menuLogo = null;
		
		SECore.DestroyGameWindow(menuPlane);
		menuPlane = null;
		
		SECore.DestroyGameWindow(menucloud1);
		menucloud1 = null;
		
		SECore.DestroyGameWindow(menucloud2);
		menucloud2 = null;
		
		SECore.DestroyGameWindow(menucloud3);
		menucloud3 = null;
		
		SECore.DestroyGameWindow(menucloud4);
		menucloud4 = null;
		
		SECore.DestroyGameWindow(menuButtons);
		menuButtons = null;
		
		SECore.DestroyGameWindow(menuLogoRays);
		menuLogoRays = null;
		
		SECore.DestroyGameWindow(menuPropellor);
		menuPropellor = null;
		
		ShowGameScreen();
		
		betwinbal = new CSEImage(CSETexture.Get("graphics/gamebg-betwinbalach.png"), 0, 0, false);
		background.AdoptChild(betwinbal);
		betwinbal.SetBounds(48, 599, 928, 90);
		betwinbal.SendToBack();
		gameplayLogo = new CSEImage(CSETexture.Get("graphics/gamebg-gamelogo.png"), 0, 0, false);
		background.AdoptChild(gameplayLogo);
		gameplayLogo.SetBounds(374, 599, 279, 90);
		
		gameplayLogoRays = new CSEImage(CSETexture.Get("graphics/gamebg-logo-rays.png"), 0, 0, false);
		background.AdoptChild(gameplayLogoRays);
		gameplayLogoRays.SetBounds(329, 597, 356, 171);
		gameplayLogoRays.SetAlpha(0);
		
		// The jackpot counter is raised above the newly adopted background images before the game
		// screen is captured.
		jackpotCounterBack.BringToFront();
		
		menuFrontBuffer = new CSEImage(CSETexture.CreateBuffer());
		menuFrontBuffer.CaptureScreen();
		
		SECore.AdoptChild(menuBackBuffer);
		SECore.AdoptChild(menuFrontBuffer);
		menuBackBuffer.SetBounds(0, 0, 1024, 768);
		menuFrontBuffer.SetScaling(new TRect(460, 345, 102, 77), new TRect(0, 0, 1024, 768), 40);
		menuFrontBuffer.SetOnTransformationEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				// The capture buffers are destroyed only when the zoom finishes, and logo rays
				// start only after that.
				HideMenuTransition();
			}
		});
		
		menuFrontBuffer.FadeIn();
	}

	void PlayClick() {
		SESound.PlaySoundFX(MenuClickSound);
		
		// High scores stay blocked from the menu timer during the transition and are allowed again
		// in HideMenuTransition.
		canShowHighscores = false;
		
		SECore.DestroyGameWindow(playButton);
		playButton = null;
		
		SECore.DestroyGameWindow(optionsButton);
		optionsButton = null;
		
		SECore.DestroyGameWindow(highScoresButton);
		highScoresButton = null;
		
		SECore.DestroyGameWindow(helpButton);
		helpButton = null;
		
		SECore.DestroyGameWindow(paytableButton);
		paytableButton = null;
		
		SECore.DestroyGameWindow(exitButton);
		exitButton = null;
		
		// Destroying MainMenuTimer also marks the game as in progress, since ExitClick uses it to
		// decide whether to offer quit to menu.
		SECore.DestroyGameWindow(MainMenuTimer);
		MainMenuTimer = null;
		
		FadeToGameScreen();
	}

	void ContinueGame() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		
		ExitGameDialog.FadeOut();
		ExitGameDialog.PopOut();
		ExitGameDialog.FadeBackground(0.5f, 1.0f);
		ExitGameDialog = null;
	}

	void QuitToMenu() {
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		
		ExitGameDialog.FadeOut();
		ExitGameDialog.PopOut();
		// The return to the main menu waits for the dialog's exit transition to finish; the
		// reference is cleared at once, and the dialog deletes itself because it was set to
		// auto-delete.
		ExitGameDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				ReturnToMainMenu();
			}
		});
		ExitGameDialog.SetFadeSpeed(0.02f);
		ExitGameDialog.FadeBackground(0.5f, 1.0f);
		
		ExitGameDialog = null;
	}

	void ExitClick() {
		// A second exit click does nothing while the dialog is already open.
		if (!SECore.IsChild(ExitGameDialog)) {
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
			
			ExitGameDialog = new CSEDialog(true);
			// The dialog starts just off the left edge, at its own width of 565, and pops in to x
			// = 229.
			ExitGameDialog.SetBounds(-565, 154, 565, 460);
			ExitGameDialog.SetBorder(13, 13);
			ExitGameDialog.SetModal(true);
			ExitGameDialog.SetAutoDelete();
			
			SECore.AdoptChild(ExitGameDialog);
			
			CSEImage dialogBack = new CSEImage(CSETexture.Get("graphics/quitscreen.png"));
			dialogBack.SetBounds(0, 0, 565, 460);
			dialogBack.SetShadow(true);
			
			ExitGameDialog.AdoptChild(dialogBack);
			
			// "quit to menu" is only offered while in game, not from the main menu
			CSEButton quitToMenu = null;
			if (!SECore.IsChild(MainMenuTimer)) {
				quitToMenu = new CSEButton(CSETexture.Get("graphics/quittomenu.png"));
				quitToMenu.GetImageSet().SetPatternHeight(ItemSize.EXIT_MENU_BUTTON_HEIGHT);
				quitToMenu.SetNormalID(0);
				quitToMenu.SetDisabledID(0);
				quitToMenu.SetMouseoverID(0);
				quitToMenu.SetMousedownID(1);
				quitToMenu.SetBounds(156, 239, 260, 96);
				quitToMenu.SetonClick(new SECore.CSEEvent() {
					@Override
					public void Process() {
						QuitToMenu();
					}
				});
			}
			
			CSEButton continueGame = new CSEButton(CSETexture.Get("graphics/continuegame.png"));
			continueGame.GetImageSet().SetPatternHeight(ItemSize.EXIT_MENU_BUTTON_HEIGHT);
			continueGame.SetNormalID(0);
			continueGame.SetDisabledID(0);
			continueGame.SetMouseoverID(0);
			continueGame.SetMousedownID(1);
			continueGame.SetBounds(157, 151, 260, 96);
			continueGame.SetonClick(new SECore.CSEEvent() {
				@Override
				public void Process() {
					ContinueGame();
				}
			});
			
			CSEButton terminateGame = new CSEButton(CSETexture.Get("graphics/quitgame.png"));
			terminateGame.GetImageSet().SetPatternHeight(ItemSize.EXIT_MENU_BUTTON_HEIGHT);
			terminateGame.SetNormalID(0);
			terminateGame.SetMouseoverID(0);
			terminateGame.SetMousedownID(1);
			terminateGame.SetDisabledID(2);
			terminateGame.SetBounds(157, 329, 260, 96);
			terminateGame.SetonClick(new SECore.CSEEvent() {
				@Override
				public void Process() {
					ExitGame();
				}
			});
			
			if (!SECore.IsChild(MainMenuTimer))
				ExitGameDialog.AdoptChild(quitToMenu);
			ExitGameDialog.AdoptChild(continueGame);
			ExitGameDialog.AdoptChild(terminateGame);
			
			ExitGameDialog.SetPopupSpeed(27);
			ExitGameDialog.SetTargetCoordinate(229);
			ExitGameDialog.FadeIn();
			ExitGameDialog.PopIn();
			ExitGameDialog.FadeBackground();
		}
	}

	/**
	 * Builds the whole options screen only when OptionsScreen is null, so repeated clicks while it
	 * exists do nothing.
	 */
	void OptionsClick() {
		if (OptionsScreen == null) //The screen doesn't exist
		{
			SESound.PlaySoundFX("sounds/buttonpress.ogg");

			OptionsBackground = SECore.CREATE_ORPHAN_GAME_WINDOW("OptionsBackground", new CSEImage(CSETexture.Get("graphics/options.png")));
			OptionsBackground.SetBounds(11, 0, 1002, 768);
			OptionsBackground.SetShadow();

			WinCounterOn = new CSECheckBox();
			Play5Reel = new CSECheckBox();
			Play6Reel = new CSECheckBox();
			Play6x4 = new CSECheckBox();
			Play25Paylines = new CSECheckBox();
			Play50Paylines = new CSECheckBox();
			PlayMaxicash = new CSECheckBox();
			PlayRelaxedMode = new CSECheckBox();

			CSETexture checkBoxTexture = CSETexture.Get("graphics/optionscheckbox.png");
			WinCounterOn.SetCheckBoxImage(checkBoxTexture, 0, 0);
			Play5Reel.SetCheckBoxImage(checkBoxTexture, 0, 0);
			Play6Reel.SetCheckBoxImage(checkBoxTexture, 0, 0);
			Play6x4.SetCheckBoxImage(checkBoxTexture, 0, 0);
			Play25Paylines.SetCheckBoxImage(checkBoxTexture, 0, 0);
			Play50Paylines.SetCheckBoxImage(checkBoxTexture, 0, 0);
			PlayMaxicash.SetCheckBoxImage(checkBoxTexture, 0, 0);
			PlayRelaxedMode.SetCheckBoxImage(checkBoxTexture, 0, 0);

			LowPayout = new CSECheckBox();
			LowPayout.SetCheckBoxImage(checkBoxTexture, 0, 0);
			LowPayout.SetBounds(741, 121, 71, 75);
			LowPayout.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					LowPayoutOnClick();
				}
												
			});
			
			MediumPayout = new CSECheckBox();
			MediumPayout.SetCheckBoxImage(checkBoxTexture, 0, 0);
			MediumPayout.SetBounds(741, 214, 71, 75);
			MediumPayout.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					MediumPayoutOnClick();
				}
												
			});
			
			DreamPayout = new CSECheckBox();
			DreamPayout.SetCheckBoxImage(checkBoxTexture, 0, 0);
			DreamPayout.SetBounds(741, 308, 71, 75);
			DreamPayout.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					DreamPayoutOnClick();
				}
												
			});

			Play25Paylines.SetBounds(319, 352, 71, 75);
			Play50Paylines.SetBounds(490, 352, 71, 75);
			Play5Reel.SetBounds(231, 261, 71, 75);
			Play6Reel.SetBounds(379, 261, 71, 75);
			Play6x4.SetBounds(504, 261, 71, 75);
			WinCounterOn.SetBounds(391, 517, 71, 75);
			PlayMaxicash.SetBounds(741, 517, 71, 75);
			// Unlike the other check boxes, this position comes from ItemSize rather than a fixed
			// number.
			PlayRelaxedMode.SetBounds(ItemSize.RelaxedModePosition.x, ItemSize.RelaxedModePosition.y, 71, 75);

			//Set the on-clicks
			WinCounterOn.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					WinCounterOnClick();
				}
												
			});
			
			Play5Reel.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					Play5ReelClick();
				}
												
			});
			
			Play6Reel.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					Play6ReelClick();
				}
												
			});
			
			Play6x4.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					Play6x4Click();
				}
												
			});
			
			Play25Paylines.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					Play25PaylinesClick();
				}
												
			});
			
			Play50Paylines.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					Play50PaylinesClick();
				}
												
			});
			
			PlayMaxicash.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					PlayMaxicashClick();
				}
												
			});
			
			PlayRelaxedMode.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					PlayRelaxedModeClick();
				}
												
			});

			CloseOptions = new CSEButton(null);
			ViewStats = new CSEButton(null);
			ResetBank = new CSEButton(null);

			ViewStats.SetBounds(403, 611, 267, 110);
			ResetBank.SetBounds(27, 611, 341, 110);
			CloseOptions.SetBounds(705, 611, 259, 110);
			CloseOptions.SetonClick(new SECore.CSEEvent(){

												@Override
												public void Process() {
													HideOptionsScreen();
												}
													
												
												
			});
			ViewStats.SetonClick(new SECore.CSEEvent(){

												@Override
												public void Process() {
													ShowStatsScreen();
												}
												
												
			});
			ResetBank.SetonClick(new SECore.CSEEvent(){

												@Override
												public void Process() {
													ResetBankClick();
												}
												
												
			});
			
				
				SoundVolume = new CSESlider();
				SoundVolume.SetSliderImage(CSETexture.Get("graphics/optionsslider.png"));
				SoundVolume.SetMaxPosition(100);
				SoundVolume.SetBounds(251, 72, 409, 63);
				SoundVolume.SetOnClick(new SECore.CSEEvent(){

					@Override
					public void Process() {
						SoundVolumeOnClick();
					}
												
												
				});
			
			MusicVolume = new CSESlider();
			MusicVolume.SetSliderImage(CSETexture.Get("graphics/optionsslider.png"));
			MusicVolume.SetMaxPosition(100);
			MusicVolume.SetBounds(251, 162, 409, 63);
			MusicVolume.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					MusicVolumeOnClick();
				}
												
												
			});
		
			
			// The dialog starts one screen height above the view (y = -768) and slides down to y =
			// 0 at popup speed 35.
			OptionsScreen = new CSEDialog(true);
			OptionsScreen.SetModal(true); //Modal
			OptionsScreen.SetBounds(0,-768,1024,768);
			SECore.AdoptChild(OptionsScreen);
			OptionsScreen.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
			OptionsScreen.SetTargetCoordinate(0.0f);
			OptionsScreen.SetPopupSpeed(35);
			OptionsScreen.FadeBackground(1.0f, 0.5f);
			OptionsScreen.AdoptChild(OptionsBackground);
			OptionsScreen.AdoptChild(Play5Reel);
			OptionsScreen.AdoptChild(Play6Reel);
			OptionsScreen.AdoptChild(Play6x4);
			OptionsScreen.AdoptChild(Play25Paylines);
			OptionsScreen.AdoptChild(Play50Paylines);
			OptionsScreen.AdoptChild(WinCounterOn);
			OptionsScreen.AdoptChild(PlayMaxicash);
			OptionsScreen.AdoptChild(PlayRelaxedMode);
			OptionsScreen.AdoptChild(MusicVolume);
			OptionsScreen.AdoptChild(SoundVolume);
			OptionsScreen.AdoptChild(LowPayout);
			OptionsScreen.AdoptChild(MediumPayout);
			OptionsScreen.AdoptChild(DreamPayout);
			OptionsScreen.AdoptChild(CloseOptions);
			OptionsScreen.AdoptChild(ViewStats);
			OptionsScreen.AdoptChild(ResetBank);
			
			// Values and locks are applied only after every control exists and is adopted, and
			// before PopIn, so the screen never appears with unset controls.
			SetOptionScreenValues();
			InitLockedOptions();
			
			OptionsScreen.PopIn();
			
			   
		}
	}

	/**
	 * Called on each fireworks trajectory step and fills one of the 15 label slots per call. Slot
	 * 0 of every page holds the category heading from CreditsNames[cat][0]. CurrentName counts
	 * slots, headings included.
	 */
	void ShowCreditsName(CSEEmitter e)
	{
		int slot = CurrentName%15;
		
		// The slot count is the name count plus one extra heading slot per 15, so filling stops
		// once every name has been shown.
		if (CurrentName < NamesCount[CurrentCategory] + NamesCount[CurrentCategory]/15)
		{
			CreditsNamesLabels[slot].Enable();

			// A heading slot shows the category's first entry, coloured by the SetColor values
			// below.
			if (slot == 0)
			{
				CreditsNamesLabels[slot].SetColor(1.0f, 1.0f, 0.0f, 0.0f);
				CreditsNamesLabels[slot].SetCaption(CreditsNames[CurrentCategory][0]);
			} else
			{
				// One heading slot is subtracted for each full page. For example, CurrentName = 16
				// gives slot 1 and name index 16 - 1 = 15.
				int CurNameID = CurrentName - CurrentName/15;

				CreditsNamesLabels[slot].SetCaption(CreditsNames[CurrentCategory][CurNameID]);
			}
		}

		CurrentName++;

		// After slot 14 the page is full. The timer is stretched to 3000 ms so the page stays
		// readable, and the emitter is killed slowly so no further steps add names.
		if (slot == 14)
		{
			SECore.ResetActivityTimer();
			CreditsTimer.SetInterval(3000);
			CreditsEmitter.KillSlowly();
		}
	}

	void OnCreditsTimerTick()
	{
		// Nothing happens while the previous fireworks are still a child of the core. A new page
		// starts only after the old one has gone.
		if (!SECore.IsChild(CreditsFireworks))
		{
			// Moves to the next category once its slots, headings included, are used up, wrapping
			// back to the first.
			// CreditsClick only opens the screen when CategoryCount is not 0, so the modulo never
			// divides by zero.
			if (CurrentName >= NamesCount[CurrentCategory] + NamesCount[CurrentCategory]/15)
			{
				CurrentName = 0;
				CurrentCategory = ((CurrentCategory + 1) % CategoryCount);
			}

			// Clears all 15 slots so a new page never shows names left over from the previous one.
			for (int i=0; i<=15-1; i++)
			{
				CreditsNamesLabels[i].Disable();
			}

			CreditsFireworks = new CSEFireworks();
			CreditsScreen.AdoptChild(CreditsFireworks);
		
			
			TVec2 FireEmitterPos = new TVec2(376.0f, 80.0f);
			TVec2 FireRangeL = new TVec2(-300.0f, 0.0f);
			TVec2 FireRangeR = new TVec2(300.0f, 0.0f);
			TVec2 PathRangeT = new TVec2(0.0f, 0.0f);
			TVec2 PathRangeB = new TVec2(0.0f, 407.0f);
			// The emitter's trajectory steps drive ShowCreditsName, so the particle path sets the
			// pace at which names appear.
			CreditsEmitter = CreditsFireworks.GenerateFire(FireEmitterPos, FireRangeL, FireRangeR, 50.0f, sparksGraphic, PathRangeT, PathRangeB, 15);
			// The very long lifetime keeps the emitter running until ShowCreditsName ends it with
			// KillSlowly.
			CreditsEmitter.SetLifetime(1000000.0f);
			CreditsEmitter.SetParticleLifetime(250.0f);

			CreditsEmitter.SetMaxParticles(400);
			CreditsEmitter.SetBurstCount(20);
			CreditsEmitter.SetPathSpeed(0.20f);
			CreditsEmitter.SetOnTrajectoryStep(new SECore.CSEEmitterEvent(){

				@Override
				public void Process(CSEEmitter Self) {
					ShowCreditsName(Self);
				}
														
			});
		}
	}

	void OnCreditsSliceLand(int slice)
	{
		// Only the landing of slice 4 starts the credits sequence. Other slices are ignored.
		if (slice == 4)
		{
			CreditsScreen.FadeBackground();

			CreditsTimer = new CSETimer();
			CreditsScreen.AdoptChild(CreditsTimer);
			CreditsTimer.SetInterval(2000);
			CreditsTimer.SetOnTickEvent(new SECore.CSEEvent(){

				@Override
				public void Process() {
					OnCreditsTimerTick();
				}
														
			});

			// The labels are created in CreditsClick but attached here, so they appear only once
			// slice 4 has landed.
			for (int i=0; i<=15-1; i++)
			{
				CreditsScreen.AdoptChild(CreditsNamesLabels[i]);
			}

			CurrentCategory = 0;
			CurrentName = 0;

			// Runs the first tick at once instead of waiting 2000 ms for the timer.
			OnCreditsTimerTick();
		}
	}

	void CreditsClick()
	{
		
				// Requires at least one category, and no credits screen already attached, so a
				// second click does not stack another dialog.
				if ((CategoryCount != 0) && (!SECore.IsChild(CreditsScreen)))
				{
					CurrentCategory = 0;
					CurrentName = 0;

					CreditsScreen = new CSESlicedDialog();
					CreditsScreen.SetBounds(126,77,771,648);
					CreditsScreen.SetOnSliceBouncedBack(new SECore.CSEReelEvent(){

						@Override
						public void Process(int ReelID) {
							OnCreditsSliceLand(ReelID);
						}
																
					});
					CreditsScreen.SetBorder(13.0f, 13.0f);
					SECore.AdoptChild(CreditsScreen);
					
					CreditsBackground = SECore.CREATE_ORPHAN_GAME_WINDOW("CreditsBackground", new CSEImage(CSETexture.Get("graphics/dialog.png")));
					CreditsBackground.SetBounds(0,0,771,613);
					CreditsBackground.SetShadow(true,  0.75f, 0.0f, 35.0f);
					
					CSELabel title = new CSELabel();
					title.SetCaptionAutoFormat(false);
					title.SetCaption(SECore.GET_STRING("credits_title"));
					title.SetFont(VerdanaMed, 32);
					title.SetBounds(92, 15, 307, 36);

					//Create the text items
					for (int y=0; y<=15-1; y++)
					{
						CreditsNamesLabels[y] = new CSELabel("");

						CreditsNamesLabels[y].SetFont(VerdanaMed, 28);
						// Rows are 26 px apart starting at y = 83. Row 14 sits at 14*26 + 83 =
						// 447.
						CreditsNamesLabels[y].SetBounds(92, y*26+83, 384, 38);
					}

					CreditsScreen.AdoptChild(CreditsBackground);
					CreditsScreen.AdoptChild(title);

					CSEButton close = new CSEButton(CSETexture.Get("graphics/button-closeoptions.png"));
					INIT_OPTIONS_BUTTON(close, 36);
					close.SetonClick(new SECore.CSEEvent(){

																@Override
																public void Process() {
																	CloseCreditsClick();
																}
																
																
					});
					close.SetBounds(285, 489, 198, 86);
					CreditsScreen.AdoptChild(close);

					// RANDOM(8.0f) truncated to an int picks one of the slice directions 0 to 7
					// for the opening animation.
					CreditsScreen.SetSliceDirection(CSESlicedDialog.SliceDirection.forValue((int)SECore.RANDOM(8.0f)));
					CreditsScreen.PopIn();

					currentCreditsSlice = 0;
				}
				
			
		
	}

	void HighScoresClick() {
		// High scores open only when none are showing, the reels are disabled or stopped, no
		// feature is active and canShowHighscores allows it.
		if (!SECore.IsChild(HighScores) && ((!reelSet1.IsEnabled() || !reelSet1.Running()) && !FeatureActive && canShowHighscores))
		{
			SESound.PlaySoundFX(MenuClickSound);
			ShowHighScores();
		}
	}

	void HideStatsScreen()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		StatsScreen.PopOut();
		StatsScreen.FadeBackground(1.0f, 1.0f);
		// Dropping the reference lets the stats screen be built fresh the next time it is shown.
		StatsScreen = null;
	}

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
		if (BetAmount[CurrentPlayerID]>=ItemSize.betValues[12] && CSEAchievements.GetAchievementsWon()<ItemSize.ACHIEVEMENTS_QTY_BIGBET_1) allowed = false;
		if (BetAmount[CurrentPlayerID]>=ItemSize.betValues[15] && CSEAchievements.GetAchievementsWon()<ItemSize.ACHIEVEMENTS_QTY_BIGBET_2) allowed = false;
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
			for (int c = 0; c < ItemSize.maxBetValues; c++)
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
			for (int c = 0; c < ItemSize.maxBetValues; c++)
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
		for (int i = 0; i < reelset.GetReelCount(); i++) reelset.Spin(i, i * 9 + ItemSize.REEL1MOVE);
		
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
		// CanEnable is set to true only when no check blocked the spin.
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
					
					for (int i = 0; i < ItemSize.WIN_MUSIC_COUNT; i++) SESound.StopMusic(WinMusic[i]);
					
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
		
		return winnings.value > 0;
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
		
		// The 6x4 layout (reelCount 7) needs 4 of this symbol to trigger the feature and 5 for
		// multiple reelsets. Other layouts need 3 and 4.
		if (apparitions >= ((reelCount[CurrentPlayerID] == 7) ? 4 : 3))
		{
			
			// No new feature is triggered while one runs, and the symbols then count as no hit.
			if (FeatureActive) return false;
			
			ActivateFeature = true;
			MultiReelsets = (apparitions >= ((reelCount[CurrentPlayerID] == 7) ? 5 : 4));
			Reelmania = false;
			RemainingSpins = 10;
			WinMultiplier = 1.0f;
		}
		// The result is a hit at 3 or more even when the count was too low to trigger the feature
		// in the 6x4 layout.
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

    boolean Symbol7Callback (int apparitions,SECore.FloatPtr winnings) {
    	return GetSymbolPayout(6,apparitions,winnings);
    }

    boolean Symbol8Callback (int apparitions,SECore.FloatPtr winnings) {
    	return GetSymbolPayout(7,apparitions,winnings);
    }

    boolean Symbol9Callback (int apparitions,SECore.FloatPtr winnings) {
    	return GetSymbolPayout(8,apparitions,winnings);
    }

    boolean Symbol10Callback (int apparitions,SECore.FloatPtr winnings) {
    	return GetSymbolPayout(9,apparitions,winnings);
    }

    boolean Symbol11Callback (int apparitions,SECore.FloatPtr winnings) {
    	return GetSymbolPayout(10,apparitions,winnings);
    }

    boolean Symbol12Callback (int apparitions,SECore.FloatPtr winnings) {
    	return GetSymbolPayout(11,apparitions,winnings);
    }

    boolean Symbol13Callback (int apparitions,SECore.FloatPtr winnings) {
    	return GetSymbolPayout(12,apparitions,winnings);
    }

    boolean Symbol14Callback (int apparitions,SECore.FloatPtr winnings) {
    	return GetSymbolPayout(13,apparitions,winnings);
    }

    void DestroyBigWinRays (TWindow sender) {

		CSEImage image = (CSEImage)sender;
	
		// The image is matched by identity against each reelset's entry, and only the first match
		// is cleared; an image found in no entry leaves the map unchanged but is still destroyed.
		if(this.FeatureActive && this.MultiReelsets){
			if (BigWins.get(reelSet1) == image) {
				BigWins.put (reelSet1,null);
			}
			else if (BigWins.get(reelSet2) == image) {
				BigWins.put (reelSet2,null);
			}
			else if (BigWins.get(reelSet3) == image) {
				BigWins.put (reelSet3,null);
			}
			else if (BigWins.get(reelSet4) == image) {
				BigWins.put (reelSet4,null);
			}
		}
		else{
			BigWins.put (reelSet1,null);
			
		}
	
		// Runs after the map entry is cleared, so no reelset still points at a destroyed window.
		SECore.DestroyGameWindow (image);
	}

    void RemoveBigWinRays (CSEReelSet reelset) {
    	
    	// A removal that finds the entry already cleared (its overlay was replaced and removed
    	// earlier) does nothing.
    	CSEImage image = BigWins.get (reelset);
    	if (image == null) return;
    	CSEImage rays = (CSEImage)image.GetChildWindow("rays");
    	
    	float oldalpha = rays.GetAlpha(); 	
    	rays.SetFlashing (false);
    	rays.FadeOut (0.2f,false);
    	// FadeOut would otherwise lower the alpha of the rays as they shrink, so the alpha read
    	// before the fade is restored right after it.
    	rays.SetAlpha(oldalpha); 
    	
    	float w = image.GetWindowWidth();
    	float h = image.GetWindowHeight();
    	
    	TVec2 center = new TVec2 (image.GetWindowPos().x + 0.5f * w,image.GetWindowPos().y + 0.5f * h);
    	
    	// Collapses the overlay around its own center to 10% of its size, so 400 x 100 ends as 40
    	// x 10 at the same midpoint.
    	image.SetScaling (
    		new TRect (image.GetWindowPos().x ,image.GetWindowPos().y,image.GetWindowWidth(),image.GetWindowHeight()),
    		new TRect (center.x - 0.05f * w,center.y -  0.05f * h,0.1f * w,0.1f * h),10.0f);
    	
	    // The rays use coordinates relative to their parent image, which is why they scale from
	    // the origin and not from the center.
	    rays.SetScaling (
	    	new TRect (0,0,image.GetWindowWidth(),image.GetWindowHeight()),
	    	new TRect (0.0f,0.0f,0.1f * w,0.1f * h),10.0f);
	    
	    // Destruction waits for the end of the shrink, so the window is not freed while it is
	    // still animating.
	    image.SetOnTransformationEndSender(new SECore.CSEEventSender() {
			
			public void Process(TWindow sender) {
				DestroyBigWinRays (sender);
			}
		});
	    

	}

    void RemoveBigWinRays1(){
		RemoveBigWinRays (reelSet1);
	}

	void RemoveBigWinRays2(){
		RemoveBigWinRays (reelSet2);
	}

	void RemoveBigWinRays3(){
		RemoveBigWinRays (reelSet3);
	}

	void RemoveBigWinRays4(){
		RemoveBigWinRays (reelSet4);
	}

	void AddBigWinRays (TWindow sender) {

		CSEImage image = (CSEImage)sender;
	

		CSEImage rays = (CSEImage)image.GetChildWindow("rays");
		rays.Enable();
		rays.SetFlashing(true, 0.01f);
		rays.SetAlpha (0.01f);
			
		
		// Each reelset gets its own delayed removal through the wrapper for that field, so the
		// event carries no reference to the image.
		if(this.FeatureActive && this.MultiReelsets){
			if(BigWins.get(reelSet1) == image){
				SECore.RegisterGlobalEvent (new SECore.CSEEvent() {
					public void Process() {
						RemoveBigWinRays1 ();
					}
				},ItemSize.BIG_WIN_DELAY,false);
			}
			else if(BigWins.get(reelSet2) == image){
				SECore.RegisterGlobalEvent (new SECore.CSEEvent() {
					public void Process() {
						RemoveBigWinRays2 ();
					}
				},ItemSize.BIG_WIN_DELAY,false);
			}
			else if(BigWins.get(reelSet3) == image){
				SECore.RegisterGlobalEvent (new SECore.CSEEvent() {
					public void Process() {
						RemoveBigWinRays3 ();
					}
				},ItemSize.BIG_WIN_DELAY,false);
			}
			else if(BigWins.get(reelSet4) == image){
				SECore.RegisterGlobalEvent (new SECore.CSEEvent() {
					public void Process() {
						RemoveBigWinRays4 ();
					}
				},ItemSize.BIG_WIN_DELAY,false);
			}
		}
		else{	
			SECore.RegisterGlobalEvent (new SECore.CSEEvent() {
				public void Process() {
					RemoveBigWinRays1 ();
				}
			},ItemSize.BIG_WIN_DELAY,false);
		}

	}

	/**
	 * Second stage: after the grow, the overlay eases to 80% of its size around its center, then
	 * the rays are switched on.
	 */
	void ShrinkBigWin (TWindow sender) {
		
		CSEImage image = (CSEImage)sender;
		float w = image.GetWindowWidth();
	    float h = image.GetWindowHeight();
	    TVec2 center = new TVec2 (image.GetWindowPos().x + w * 0.5f,image.GetWindowPos().y + 0.5f * h);
	    	

	    image.SetScaling (
	    	new TRect (image.GetWindowPos().x,image.GetWindowPos().y,w,h),
	    	new TRect (center.x - w * 0.4f,center.y - 0.4f * h,w * 0.8f,h * 0.8f),5.0f);
	    	
	    image.SetOnTransformationEndSender(new SECore.CSEEventSender() {
			
			public void Process(TWindow sender) {
				
				AddBigWinRays (sender);
			}
		});

	}

	/**
	 * Nothing is shown in ultra fast mode for the current player, and no map entry is written.
	 */
	void AddBigWin (final CSEReelSet reelset) {
		
		if (ultraFastMode[CurrentPlayerID] != true) {
	    	
	    	// Chooses one of three artwork sets, so win_0 through win_2 and their matching rays
	    	// files must exist.
	    	int id = (int)SECore.RANDOM (3.0f);
			CSEImage image = new CSEImage (CSETexture.Get("graphics/win_" + id + ".png"),0,0,false);
			
			CSEImage rays = new CSEImage (CSETexture.Get("graphics/win_" + id + "_rays.png"),0,0,false);
			
			// The art is authored 1024 x 256 and scaled to the reelset width; for a 512 wide
			// reelset scale is 0.5, the grow starts at 51.2 x 12.8 and ends at 640 x 160.
			float scale = reelset.GetWindowWidth() / 1024.0f;
			
			rays.SetBounds (0.0f,0.0f,1024.0f * scale,256.0f * scale);
						
			float minscale = scale * 0.1f;
			
			TVec2 center = new TVec2 (reelset.GetWindowPos().x + reelset.GetWindowWidth() * 0.5f,
									  reelset.GetWindowPos().y + reelset.GetWindowHeight() * 0.5f);
			
			// minscale has already been taken from the unboosted scale, so only the end size of
			// the grow gets the 1.25 boost.
			scale *= 1.25f;
												
			image.SetBounds (center.x - 512.0f * minscale,center.y - 128.0f * minscale,1024.0f * minscale,256.0f * minscale);
			image.SetScaling (
				new TRect (center.x - 512.0f * minscale,center.y - 128.0f * minscale,1024.0f * minscale,256.0f * minscale),
				new TRect (center.x - 512.0f * scale,center.y - 128.0f * scale,1024.0f * scale,256.0f * scale),20.0f);

			SECore.AdoptChild (image);
			image.AdoptChild (rays);
			
			rays.SetName("rays");
			rays.SetBlendMode (TRenderer.EBlendMode.kBlendAdditiveAlpha);
			// The rays stay disabled until AddBigWinRays enables them after the shrink.
			rays.Disable();
			
			image.SetOnTransformationEndSender(new SECore.CSEEventSender() {
				
				public void Process(TWindow sender) {
					ShrinkBigWin (sender);
				}
			});

			// An earlier overlay of the reelset that is still shown is removed before its entry is
			// replaced.
			SECore.DestroyGameWindow (BigWins.get (reelset));
			BigWins.put (reelset, image);
	    }
    }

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
				for (int i = 0; i < maxLadies; i++)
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
			// The 6x4 layout (reelCount 7) needs four scatters for a bonus; other layouts need three.
			// The table index is scatterCount - 3, so three scatters on five reels read column 0, and
			// the lowest 6x4 case reads column 1.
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
				FreeGamesLabel.SetCaption(ExtraSpins + " Extra Games");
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
									reelset.SetOverlayAnimationSpeed(k, ItemSize.JACKPOT_ANIM_SPEED);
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
								reelset.SetOverlayAnimationSpeed(k, reelset.IsReelItemAnimated(i, j) ? ItemSize.SCATTER_ANIM_SPEED : 0);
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
			SESound.PlayMusic(WinMusic[(int)SECore.RANDOM(ItemSize.WIN_MUSIC_COUNT)]);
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

	//Set paylines based on the current player's reel count
	void PaylineUpdater(CSEReelSet reelSet)
	{
		////////////////////////////////////////////////////////////
		//////////////////// Add Paylines Payline_LeftToRight quick process
		if (!FeatureActive)
		{
			// Only reel counts 5, 6 and 7 add paylines; any other value adds none, but the
			// valid-payline list is still cleared and the current payline is still reset below.
			// CurrentPlayerID must be 0 to 9, or this index is out of range for the ten-entry
			// reelCount array.
			switch(reelCount[CurrentPlayerID])
			{
			// Cells are numbered from 1, row by row, five per row: 1-5 is the top row, 6-10 the
			// middle and 11-15 the bottom. So 6,7,8,9,10 is the straight middle line, and
			// 1,7,13,9,5 dips from the top to the bottom and back.
			case 5:
				// The second argument is how many cells follow, and it must match the count of
				// numbers listed: five here.
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 1,2,3,4,5);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 1,2,8,4,5);
				
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 11,12,13,14,15);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 11,12,8,14,15);
			
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6,7,8,9,10);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6,12,13,14,10);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6,2,3,4,10);
			
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 1,7,13,9,5);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6,7,13,9,10);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6,7,3,9,10);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 11,7,8,9,15);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 1,7,3,9,5);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 1,7,8,9,5);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 11,7,13,9,15);
				
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 1,12,3,14,5);				
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 11,2,13,4,15);
				
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6,2,8,4,10);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 11,7,3,9,15);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6,2,13,4,10);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6,12,8,14,10);
				
				
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 1,12,13,14,15);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 11,2,3,4,15);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 11,7,3,4,5);				
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 1,7,13,14,15);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 5, 6,2,13,14,15);
				break;
				
			// Cells are numbered six per row across three rows: 1-6, 7-12 and 13-18. Each line
			// lists exactly six cells.
			case 6:
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1,2,3,4,5,6);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7,8,9,10,11,12);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13,14,15,16,17,18);

				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7,2,3,4,5,12);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7,14,15,16,17,12);				
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7,2,15,4,17,12);			
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7,14,3,16,5,12);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13,2,15,4,17,6);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1,14,3,16,5,18);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13,8,9,10,11,18);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1,8,9,10,11,6);	
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1,8,3,10,5,12);				
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13,8,15,10,17,12);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7,2,9,4,11,6);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7,14,9,16,11,18);				
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1,2,9,4,5,12);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13,14,9,16,17,12);
			
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13,8,3,10,17,18);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7,2,9,16,11,6);				
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1,8,15,10,5,12);			
			
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1,2,3,4,5,12);			
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13,14,15,16,17,12);	
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7,2,3,4,5,6);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7,14,15,16,17,18);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7,8,3,4,11,12);
				break;
				
			// Each line here still lists six cells, but the numbering runs to 24, so the grid is
			// four rows of six: 1-6, 7-12, 13-18 and 19-24.
			case 7:
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1,2,3,4,5,6);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7,8,9,10,11,12);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13,14,15,16,17,18);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 19,20,21,22,23,24);
				
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1,8,9,10,11,6);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 19,14,15,16,17,24);							
				
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1,8,3,10,5,12);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 19,14,21,16,23,18);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13,20,15,22,17,24);
				
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7,2,9,4,11,6);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13,8,15,10,17,12);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7,14,9,16,11,18);
			
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 19,2,21,4,23,6);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1,20,3,22,5,24);
				
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7,2,3,4,5,12);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13,20,21,22,23,18);
				
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1,14,3,16,5,18);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 19,8,21,10,23,12);	
				
				
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 19,14,9,10,17,24);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1,8,15,16,11,6);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 13,2,15,4,17,6);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7,20,9,22,11,24);
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 1,2,9,10,5,6);
				
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 19,20,15,16,23,24);
				
				reelSet.AddPayline(PaylineOrder.Payline_LeftToRight, 6, 7,8,3,4,11,12);
				
				
				break;
				

			}			
		}
		
		// Clearing the stored valid paylines makes them be worked out again against the lines just
		// added, rather than kept from the previous reel count or feature state. A reel set with
		// no entry yet is left without one.
		if(validPaylines.containsKey(reelSet))
		{
			validPaylines.get(reelSet).clear();
		}
		//Start with paylines 1
		currentPayline.put(reelSet, 0);
	}

	/**
	 * These wrappers tie the updater to one fixed reel set each. A reel set still null at the time
	 * of the call reaches AddPayline as null whenever the feature is off and the reel count is 5,
	 * 6 or 7.
	 */
	void PaylineUpdater1(){PaylineUpdater(reelSet1);}

	void PaylineUpdater2(){PaylineUpdater(reelSet2);}

	void PaylineUpdater3(){PaylineUpdater(reelSet3);}

	void PaylineUpdater4(){PaylineUpdater(reelSet4);}

//////////////////////////////////////////////////////
//  Payline Management
//////////////////////////////////////////////////////
	void PaylineUpdater50(CSEReelSet reeldeck)
	{
		// While a feature is active no paylines are added, but the clearing and the reset to the
		// first payline below still run.
		if (!FeatureActive)
		{
			// add paylines - each line needs to be added by number as displayed from 1 to NUMREELPOS*NUMREELS
			switch (reelCount[CurrentPlayerID])
			{
				case 5:
					// Each call adds one payline, and the order of calls fixes its number, so this
					// first call is payline 1. Moving, inserting or removing a line renumbers
					// every line after it. Each case adds exactly 50 lines.
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 2, 3, 4, 5); //Middle
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 2, 8, 4, 5); //V
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 12, 13, 14, 15); //Middle
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 12, 8, 14, 15); //Inverted V
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 7, 8, 9, 10); //Middle
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 12, 13, 14, 10); //V
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 2, 3, 4, 10); //Inverted V
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 7, 13, 9, 5); //W
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 7, 13, 9, 10); //M
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 7, 3, 9, 10); //E
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 7, 8, 9, 15); //3
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 7, 3, 9, 5); //M
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 7, 8, 9, 5); //W
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 7, 13, 9, 15); //E
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 12, 3, 14, 5); //E 
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 2, 13, 4, 15); //M
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 2, 8, 4, 10); //3
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 7, 3, 9, 15); //W
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 2, 13, 4, 10); //W
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 12, 8, 14, 10); //M
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 12, 13, 14, 15); //W
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 2, 3, 4, 15); //V
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 7, 3, 4, 5); //Stairs Up
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 7, 13, 14, 15); //Inv Stairs Down
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 2, 13, 14, 15); //Inv Stairs Top
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 2, 3, 4, 10); //Inv Stairs Side
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 12, 3, 4, 5); //Stairs L to R
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 2, 3, 4, 15); //Right Stairs
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 2, 13, 9, 10); //Stairs R to L
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 12, 13, 14, 10); //V Stair on Top
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 12, 13, 14, 5); //stairs top L to R
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 7, 8, 4, 5); //Stairs Left on bottom
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 7, 8, 14, 15); //Stairs Left on top
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 2, 3, 14, 15); //Stairs
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 12, 13, 4, 5); //left Stairs Top
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 7, 13, 4, 5); //Stairs right to left
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 7, 3, 14, 15); //left L inverted Mt
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 7, 3, 4, 5); //left apex
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 7, 13, 14, 15); //left inv apex
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 7, 8, 14, 15); //Stairs left
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 1, 2, 8, 14, 15); //Left Y
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 12, 8, 4, 5); //Left Y inv
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 11, 7, 8, 4, 5); //left y
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 2, 3, 9, 10); //right l#2
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 12, 13, 9, 10); // Inv left l #2
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 2, 8, 4, 5); //right l by left
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 12, 8, 14, 15); //inverted l by left
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 2, 3, 4, 15); //right l by left
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 12, 13, 14, 5); //inverted l by left
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 5, 6, 12, 3, 9, 10); //M inv
					break;
				case 6: //REEL COUNT 6
					//Middle
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,2,3,4,5,6);
					// With six reels the positions run 1 to 18, six to a row: 1-6, 7-12 and 13-18.
					// The second argument is the number of positions that follow.
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,8,9,10,11,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,14,15,16,17,18);
					//zig zag
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,2,3,4,5,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,14,15,16,17,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,2,15,4,17,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,14,3,16,5,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,2,15,4,17,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,14,3,16,5,18);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,8,9,10,11,18);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,8,9,10,11,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,8,3,10,5,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,8,15,10,17,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,2,9,4,11,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,14,9,16,11,18);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,2,9,4,5,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,14,9,16,17,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,8,3,16,5,18);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,2,9,16,11,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,8,15,10,5,12);
					//totem poles
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,2,3,4,5,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,14,15,16,17,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,2,3,4,5,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,14,15,16,17,18);
					//template poles
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,8,3,4,5,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,2,3,4,5,18);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,8,9,10,11,18);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,8,9,10,17,18);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,2,3,10,11,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,2,3,16,17,18);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,14,15,16,17,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,8,3,16,5,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,2,3,4,11,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,8,15,16,11,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,2,3,4,11,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,8,9,16,17,18);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,8,9,4,5,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,8,15,16,11,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,8,3,4,11,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,2,9,4,11,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,14,9,16,11,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,8,3,4,5,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,8,9,4,5,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,8,15,16,17,18);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,8,3,10,17,18);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,14,15,10,11,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,2,15,16,17,18);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,8,9,10,5,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,14,9,10,17,18);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,14,9,10,5,6);
					break;
				case 7: //REEL COUNT 7
					//Middle
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,2,3,4,5,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,8,9,10,11,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,14,15,16,17,18);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 19,20,21,22,23,24);
					//Square 
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,8,9,10,11,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 19,14,15,16,17,24);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,8,3,10,5,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 19,14,21,16,23,18);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,20,15,22,17,24);
					//BackWindow 
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,2,9,4,11,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,8,15,10,17,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,14,9,16,11,18);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 19,2,21,4,23,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,20,3,22,5,24);
					//TotemPole
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,2,3,4,5,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,20,21,22,23,18);
					//Reversed 
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,14,3,16,5,18);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 19,8,21,10,23,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 19,14,9,10,17,24);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,8,15,16,11,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,2,15,4,17,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,20,9,22,11,24);
					//Little
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,2,9,10,5,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 19,20,15,16,23,24);
					//real windows
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,8,3,4,11,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,2,3,10,11,12);
					//Frame
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,2,15,16,5,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,2,3,4,5,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,2,21,22,5,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 1,20,21,22,23,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,20,21,22,23,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,8,9,10,11,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,8,9,10,11,18);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,8,9,22,23,24);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,2,21,4,23,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 7,20,21,22,23,24);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,2,3,4,5,18);
					//inverted fun house
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,14,15,16,17,24);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,14,15,16,17,12);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,14,15,16,17,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,14,15,4,5,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,2,21,4,23,18);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,2,3,4,5,6);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,8,9,10,11,18);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 13,20,21,22,23,6);
					//UpDown
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 19,20,21,16,17,18);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 19,20,9,10,23,24);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 19,20,21,22,23,18);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 19,20,3,4,23,24);
					reeldeck.AddPayline(CSEReelSet.PaylineOrder.Payline_LeftToRight, 6, 19,2,3,4,5,24);
					break;
			}	
		}
		// we could have payline data left over from the other reel count configurations, so we need to clear it out
		if (validPaylines.containsKey(reeldeck))
			validPaylines.get(reeldeck).clear();
		// set to show payline 1
		currentPayline.put(reeldeck, 0);
	}

  void PaylineUpdater50_1() {
    PaylineUpdater50(reelSet1);
  }

  void PaylineUpdater50_2() {
    PaylineUpdater50(reelSet2);
  }

  void PaylineUpdater50_3() {
    PaylineUpdater50(reelSet3);
  }

  void PaylineUpdater50_4() {
    PaylineUpdater50(reelSet4);
  }

  /////////////////////////////////////////////////
  // Fireworks effect for big wins
  void Explode(int amount, CSEWindow parent) {
  	// Zero returns before a fireworks window is created, so no empty window is adopted.
  	if (amount==0) return;
    // Reset so the value below reflects only this call: the longest lifetime among the emitters
    // just started.
    maxExplosionLifetime = 0;
    CSEFireworks fireworks = new CSEFireworks();

    if (parent != null) {
      parent.AdoptChild(fireworks);
    } else {
      SECore.AdoptChild(fireworks);
    }

    for (int i = 0; i < amount; i++) {
      CSEEmitter source;
      TVec2 position = new TVec2();

      position.x = SECore.RANDOM(1024);
      position.y = 768;

      SESound.PlaySoundFX("sounds/fireworks_start.ogg");
      source = fireworks.GenerateFireworks(position, starGraphic, particleGraphic, starGraphic, sparksGraphic,
          "sounds/fireworks_end.ogg");

      maxExplosionLifetime = Math.max(maxExplosionLifetime, source.GetLifetime());
    }
  }

  void ExplodeInBack(int amount) {
    for (int i = 0; i < amount; i++) {
      CSEFireworks fireworks = new CSEFireworks();
      SECore.AdoptChild(fireworks);
      // Depth is set against the background so these fireworks sit behind the game elements.
      fireworks.SetWindowDepth(background);
      TVec2 position = new TVec2();

      position.x = SECore.RANDOM(1024);
      position.y = 768;

      fireworks.GenerateFireworks(position, starGraphic, particleGraphic, starGraphic, sparksGraphic);
    }
  }

  void TerminateSpin() {
    reelSet1.Terminate();
  }

  /**
   * TargetSpins of -1 together with zero remaining spins stands for no free-spin run in progress.
   */
  void TerminateFreeSpins() {
    RemainingSpins = 0;
    TargetSpins = -1;
  }

  void ShowHighscoreLabels() {
    // Sixteen labels in two columns of eight: i / 8 picks the column (x = 70 or 547) and i % 8 the
    // row, so i = 9 lands at x = 547, y = 178.
    for (int i = 0; i < 16; i++) {
      ScoreLabels[i] = new CSELabel("");
      ScoreLabels[i].SetBounds((i / 8) * 477 + 70, 103.0f + 75.0f * (i % 8), 1024.0f, 38.0f);
      ScoreLabels[i].SetAlignment(CSEFont.Text_AlignLeft);
      ScoreLabels[i].SetFont(MyriadCream, 24);

      // If this is not a valid score, set it to 0
      if (i >= ValidScores) {
        // The row index is the reel count minus 5, so 5, 6 and 7 reels map to rows 0, 1 and 2 of
        // PlayerHighScores.
        PlayerHighScores[reelCount[CurrentPlayerID] - 5][i] = 0;
      }

      ScoreLabels[i].SetCaption((i + 1) + "         "
          + SECore.FormatString(PlayerHighScores[reelCount[CurrentPlayerID] - 5][i], 2));
      // Rank marks the slot this session's winnings reached; it is drawn in a different colour
      // from the rest.
      if (i == Rank) {
        ScoreLabels[i].SetColor(0, 1, 0, 0);
      } else {
        ScoreLabels[i].SetColor(0, 1, 1, 1);
      }
      HighScores.AdoptChild(ScoreLabels[i]);
    }
  }

  void ReleaseHighScores() {
    HighScores = null;
    SECore.ResetActivityTimer();
    manualHighScores = false;
  }

  void HideHighScores() {
    if (SECore.IsChild(HighScores)) {
      SESound.PlaySoundFX("sounds/buttonpress.ogg");
      HighScores.PopOut();
      HighScores = null;
      SECore.ResetActivityTimer();
      manualHighScores = false;
    }
  }

  /////////////////////////////////////////////////
  // Show a score on screen
  void ShowHighScoreElement(CSEEmitter emitter) {
    // Each trajectory step 0..7 reveals one row in both columns: label step on the left and step +
    // 8 on the right.
    ScoreLabels[revealerEmitter.GetCurrentTrajectoryStep()].SetAlpha(1.0f);
    ScoreLabels[revealerEmitter.GetCurrentTrajectoryStep()].SetShadow(true, 1, 0.5f);

    ScoreLabels[revealerEmitter.GetCurrentTrajectoryStep() + 8].SetAlpha(1.0f);
    ScoreLabels[revealerEmitter.GetCurrentTrajectoryStep() + 8].SetShadow(true, 1, 0.5f);

    // After the eighth row the emitter is switched to a single straight shot with no direction, so
    // it stops sweeping across the rows.
    if (revealerEmitter.GetCurrentTrajectoryStep() == 7) {
      revealerEmitter.SetSingleShot();
      revealerEmitter.SetTrajectoryType(CSEEmitter.TrajectoryType.Trajectory_Straight);
      TVec2 noDirection = new TVec2(0, 0);
      revealerEmitter.SetDirection(noDirection);
    }
  }

  /////////////////////////////////////////////////
  // Start a particle emitter following a predetermined pattern
  void StartScoresReveal() {
    ShowHighscoreLabels();

    scoreRevealer = new CSEFireworks();
    HighScores.AdoptChild(scoreRevealer);

    TVec2 fireOrigin = new TVec2(509, 100);
    TVec2 fireLeft = new TVec2(-490, 0);
    TVec2 fireRight = new TVec2(490, 0);

    TVec2 fireTop = new TVec2(0, 0);
    TVec2 fireBottom = new TVec2(0, 600);

    // Eight trajectory steps between the top and bottom points match the eight label rows revealed
    // in ShowHighScoreElement.
    revealerEmitter = scoreRevealer.GenerateFire(fireOrigin, fireLeft, fireRight, 50, sparksGraphic, fireTop, fireBottom,
        8);
    // The long lifetime keeps the emitter alive until every row has been revealed.
    revealerEmitter.SetLifetime(1000000);
    revealerEmitter.SetParticleLifetime(250);
    revealerEmitter.SetMaxParticles(1000);
    revealerEmitter.SetBurstCount(50);
    revealerEmitter.SetPathSpeed(0.1f);

    revealerEmitter.SetOnTrajectoryStep(new SECore.CSEEmitterEvent() {

      public void Process(CSEEmitter e) {
        ShowHighScoreElement(e);
      }

    });
  }

  /////////////////////////////////////////////////
  // Remove the highscores slicing event handler
  void HighScoreSliceLand() {
    SESound.PlaySoundFX("sounds/highscores-fire-full.ogg");
    StartScoresReveal();
    // The handler is cleared after the first landing so the reveal and its sound run only once per
    // dialog.
    HighScores.SetOnTransitionEnd(null);
  }

  /////////////////////////////////////////////////
  // Show the primary highscores dialog
  void ShowHighScores() {
    // Opens only when no high-score dialog is showing, the main reels are disabled or idle, no
    // feature is running and showing is allowed, so a second dialog can't stack on the first.
    if (!SECore.IsChild(HighScores) && (!reelSet1.IsEnabled() || !reelSet1.Running()) && !FeatureActive
        && canShowHighscores) {
      CSEButton close;

      HighScores = new CSEDialog();
      // The dialog starts at y = 768, just below the 1024x768 screen, so PopIn with
      // Dialog_BottomToTop slides it up into view.
      HighScores.SetBounds(0, 768, 1024, 768);
      HighScores.SetMovingDirection(CSEDialog.DialogDirection.Dialog_BottomToTop);
      HighScores.SetPopupSpeed(38);
      HighScores.SetModal(true);

      HighScoresBack = new CSEImage(CSETexture.Get("graphics/hsback.jpg"));

      HighScoresBack.SetBounds(0, 0, 1024, 768);

      SECore.AdoptChild(HighScores);

      CSELabel modeLabel = new CSELabel();
      modeLabel.SetCaptionAutoFormat(false);
      modeLabel.SetBoundsRect(817, 22, 985, 60);
      modeLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
      modeLabel.SetFont(MyriadCream, 24);
      switch (reelCount[CurrentPlayerID]) {
        case 5:
          modeLabel.SetCaption(SECore.GET_STRING("mode5reel"));
          break;
        case 6:
          modeLabel.SetCaption(SECore.GET_STRING("mode6reel"));
          break;
        case 7:
          modeLabel.SetCaption(SECore.GET_STRING("modese"));
          break;
      }

      HighScores.AdoptChild(HighScoresBack);
      HighScores.AdoptChild(modeLabel);

      close = new CSEButton(CSETexture.Get("graphics/buttons-close.png"));

      INIT_OPTIONS_BUTTON(close, 72);

      close.SetBounds(434, 690, 161, 86);
      close.SetonClick(new SECore.CSEEvent() {
        public void Process() {
          HideHighScores();
        }
      });

      HighScores.AdoptChild(close);

      HighScores.PopIn();

      // The reveal waits for the slide-in to finish, so the labels aren't built while the dialog
      // is still moving.
      HighScores.SetOnTransitionEnd(new SECore.CSEEvent() {
        public void Process() {
          HighScoreSliceLand();
        }
      });
    }
  }

  /////////////////////////////////////////////////
  // Toggle game pause state
  void TogglePause() {
    SECore.Pause();
    // The dialog's enabled state decides the direction of the toggle, and modality follows it so
    // input is blocked only while paused.
    if (PauseDialog.IsEnabled()) {
      PauseDialog.SetModal(false);
      PauseDialog.Disable();
    } else {
      PauseDialog.SetModal(true);
      PauseDialog.Enable();
      PauseDialog.BringToFront();

      // A draw is forced so the pause dialog appears at once.
      SECore.ForceDraw();
    }
  }

  void LoadHighScore() {
  	  int playerID = 0;
      TXmlNode xml = new TXmlNode();
      ValidScores = 0;
      
      // Defaults are set before parsing, so a missing or short score file leaves every player with
      // these values.
      for (int i =0 ; i < MAX_PLAYERS ; i++)
      {
        Score[i].value = 2000;
      	BankBalance[i] = -5000;
      }
  	  
      if (xml.ParseGameFile(ItemSize.SCORES_FILE))
      {
      	TXmlNode XmlScores = xml.GetChild("xml");
        if (XmlScores != null)
        {
          XmlScores.ResetChildren();
          while (playerID < MAX_PLAYERS || ValidScores < 20) {
            TXmlNode child = XmlScores.GetNextChild();
            String ChildName;
            // Running out of children ends loading; whatever was read so far is kept.
            if (child == null) return;
            ChildName = child.GetName();

            if ("playerScore".equals(ChildName) || "highScore".equals(ChildName) || "highScoreBet".equals(ChildName)) {
              child.SetAttribute("checksum", "");

              if ("highScoreBet".equals(ChildName)) {
                PlayerHighScoreBet[0] = Float.parseFloat(child.GetAttribute("value0"));
                PlayerHighScoreBet[1] = Float.parseFloat(child.GetAttribute("value1"));
                PlayerHighScoreBet[2] = Float.parseFloat(child.GetAttribute("value2"));
              } else if ("playerScore".equals(ChildName) && playerID < MAX_PLAYERS) {
                Score[playerID].value = Float.valueOf(child.GetAttribute("score"));
                BankBalance[playerID] = Float.valueOf(child.GetAttribute("bank"));
                // A negative stored score is clamped to 0 on load.
                if (Score[playerID].value < 0) {
                  Score[playerID].value = 0;
                }
                playerID++;
              } else if ("highScore".equals(ChildName) && ValidScores < 20) {
                PlayerHighScores[0][ValidScores] = Float.parseFloat(child.GetAttribute("value0"));
                PlayerHighScores[1][ValidScores] = Float.parseFloat(child.GetAttribute("value1"));
                PlayerHighScores[2][ValidScores] = Float.parseFloat(child.GetAttribute("value2"));
                ValidScores++;
              }
            }
        }
      }
    }
  }

  public void ClearHighscores() {
    // Clears the best bets and all 20 entries of each of the three reel-mode tables; ValidScores
    // is left unchanged.
    PlayerHighScoreBet[2] =  PlayerHighScoreBet[1] = PlayerHighScoreBet[0] = 0;
    for (int i = 0 ; i < 20 ; i++) {
      PlayerHighScores[0][i] = PlayerHighScores[1][i] =  PlayerHighScores[2][i] = 0;
    }
}

  void SaveHighScores() {
  	TXmlNode xml = new TXmlNode();
    TXmlNode child = xml.CreateChild("highScoreBet");
    
    child.SetAttribute("value0", String.valueOf(PlayerHighScoreBet[0]));
    child.SetAttribute("value1", String.valueOf(PlayerHighScoreBet[1]));
    child.SetAttribute("value2", String.valueOf(PlayerHighScoreBet[2]));

  
    for (int i = 0 ; i < MAX_PLAYERS ; i++) {
       child = xml.CreateChild("playerScore");
	   child.SetAttribute("score", String.valueOf(Score[i].value));
       child.SetAttribute("bank",  String.valueOf(BankBalance[i]));
   }
    // Only the first ValidScores entries are written, so empty slots are not saved.
    for (int i = 0 ; i < ValidScores ; i++) {
        child = xml.CreateChild("highScore");
        child.SetAttribute("value0", String.valueOf(PlayerHighScores[0][i]));
        child.SetAttribute("value1", String.valueOf(PlayerHighScores[1][i]));
        child.SetAttribute("value2", String.valueOf(PlayerHighScores[2][i]));
    }
    try {
  	   FileOutputStream FDStream = AppView.GetInstance().getContext().openFileOutput(ItemSize.SCORES_FILE, Context.MODE_PRIVATE);
  	   PrintWriter f = new PrintWriter(FDStream);
  	   f.write(xml.AsString());
  	   f.close();
  	   FDStream.close();
    }
    catch (Exception e){
     	AppDelegate.LogMessage("Couldn't save scores data");
     	AppDelegate.LogError(e.getMessage());
    }
  }

  void UpdateHighScores() {
    // Only positive winnings can enter the table; zero or a loss leaves it and the save untouched.
    if (Winnings.value > 0) {

      for (int i = 0; i < 20; i++) {
        if (Winnings.value > PlayerHighScores[reelCount[CurrentPlayerID] - 5][i]) {
          // Winnings equal to the entry just above are not inserted again, so equal scores do not
          // fill the table twice.
          if (i > 0 && Winnings.value == PlayerHighScores[reelCount[CurrentPlayerID] - 5][i - 1]) {
            break;
          }

          // A new rank was reached: shift the lower scores down and insert the new one
          if (i != Rank) {
            // Entries shift down one slot from the insert point, stopping at index 19 so the
            // lowest score falls off a full table.
            for (int j = Math.min(19, ValidScores); j > i; j--) {
              PlayerHighScores[reelCount[CurrentPlayerID] - 5][j] = PlayerHighScores[reelCount[CurrentPlayerID] - 5][j - 1];
            }

            PlayerHighScores[reelCount[CurrentPlayerID] - 5][i] = Winnings.value;
            // Rank keeps the best position reached; it starts at 20, meaning no rank in the table
            // yet.
            if (i < Rank) {
              Rank = i;
            }

            // Inserting past the current end grows ValidScores to cover the new entry.
            ValidScores = Math.max(i + 1, ValidScores);
          } else {
          	// Same rank as before: update the score stored at the last known rank
          	PlayerHighScores[reelCount[CurrentPlayerID] - 5][Rank] = Winnings.value;
          }
         
          break;
        }
      }
      // The table is saved after every positive winnings update, even when no rank changed.
      SaveGameData(true, false);
    }
  }

  void Set2DMode() {
  	
  // The mode is recorded before styling so other code can tell which look the reels are in.
  CurrentReelMode = 1;
  	
    // Set the visual style of the reelsets (2D Mode)
  	if (FeatureActive && MultiReelsets) { 
      reelSet1.SetMaxBend(0);
      reelSet1.SetMinSize(1.0f);
      reelSet1.SetBorderSize(-3);
      reelSet1.SetBoundsRect(ItemSize.ReelsetRect4_1.x1, ItemSize.ReelsetRect4_1.y1, ItemSize.ReelsetRect4_1.x2, ItemSize.ReelsetRect4_1.y2);
      reelSet1.SetReelMask(null);
      reelSet1.SetSymbolDetail(1);
      
      reelSet2.SetMaxBend(0);
      reelSet2.SetMinSize(1.0f);
      reelSet2.SetBorderSize(-3);
      reelSet2.SetBoundsRect(ItemSize.ReelsetRect4_2.x1, ItemSize.ReelsetRect4_2.y1, ItemSize.ReelsetRect4_2.x2, ItemSize.ReelsetRect4_2.y2);
      reelSet2.SetReelMask(null);
      reelSet2.SetSymbolDetail(1);
     
      reelSet3.SetMaxBend(0);
      reelSet3.SetMinSize(1.0f);
      reelSet3.SetBorderSize(-3);
      reelSet3.SetBoundsRect(ItemSize.ReelsetRect4_3.x1, ItemSize.ReelsetRect4_3.y1, ItemSize.ReelsetRect4_3.x2, ItemSize.ReelsetRect4_3.y2);
      reelSet3.SetReelMask(null);
      reelSet3.SetSymbolDetail(1);
     
      reelSet4.SetMaxBend(0);
      reelSet4.SetMinSize(1.0f);
      reelSet4.SetBorderSize(-3);
      reelSet4.SetBoundsRect(ItemSize.ReelsetRect4_4.x1, ItemSize.ReelsetRect4_4.y1, ItemSize.ReelsetRect4_4.x2, ItemSize.ReelsetRect4_4.y2);
      reelSet4.SetReelMask(null);
      reelSet4.SetSymbolDetail(1);

      
      reelSet1.SetReelSeparatorSize(2);
      reelSet2.SetReelSeparatorSize(2);
      reelSet3.SetReelSeparatorSize(2);
      reelSet4.SetReelSeparatorSize(2);
     } else {
      reelSet1.SetMaxBend(0);
      reelSet1.SetMinSize(1.0f);
      reelSet1.SetBorderSize(-6);
      reelSet1.SetBoundsRect(ItemSize.ReelsetRect.x1, ItemSize.ReelsetRect.y1, ItemSize.ReelsetRect.x2, ItemSize.ReelsetRect.y2);
      reelSet1.SetReelMask(null);
      reelSet1.SetSymbolDetail(1);
     
      
      reelSet1.SetReelSeparatorSize(5);
    }
  }

  void UnloadGambles() {
    // The gamble dialogs are adopted back by the core window because the tile dialog took them
    // during the exit transition.
    SECore.AdoptChild(RouletteDialog);
    SECore.AdoptChild(DoubleUpDialog);
    SECore.AdoptChild(BlackjackDialog);

    // Transition handlers are cleared so a later transition on these dialogs doesn't run stale
    // callbacks.
    DoubleUpDialog.SetOnTransitionEnd(null);
    RouletteDialog.SetOnTransitionEnd(null);
    BlackjackDialog.SetOnTransitionEnd(null);

    DoubleUpDialog.Disable();
    RouletteDialog.Disable();
    BlackjackDialog.Disable();

    Roulette.Disable();
    DoubleUp.Disable();
    Blackjack.Disable();

    // The game timer restarts only after every gamble dialog is disabled.
    GameTimer.Enable();
  }

  void DisableRoulette() {
    SESound.PlaySoundFX("sounds/buttonpress.ogg");
    RouletteDialog.SetModal(false);
    RouletteDialog.SetOpaque(false);

    CSETileDialog tileDialog = new CSETileDialog();
    SECore.AdoptChild(tileDialog);
    tileDialog.SetBounds(0, 0, 1024, 768);
    tileDialog.SetNumberOfTiles(20, 15);
    // One of eight tile directions is picked at random for the exit effect.
    tileDialog.SetTileDirection(CSETileDialog.TileDirection.forValue(((int) SECore.RANDOM(8))));

    // The gamble dialog becomes a child of the tile dialog so it breaks up with the tiles; it is
    // moved back in UnloadGambles.
    tileDialog.AdoptChild(RouletteDialog);

    tileDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
      public void Process() {
        UnloadGambles();
      }
    });
    tileDialog.PopOut();

    // The counter jumps to the current winnings so it shows the gamble result as the dialog
    // leaves.
    WinningsCounter.SetCurrentValue(Winnings.value);
  }

  void DisableDoubleUp() {
    SESound.PlaySoundFX("sounds/buttonpress.ogg");
    DoubleUpDialog.SetModal(false);
    DoubleUpDialog.SetOpaque(false);

    CSETileDialog tileDialog = new CSETileDialog();
    SECore.AdoptChild(tileDialog);
    tileDialog.SetBounds(0, 0, 1024, 768);
    tileDialog.SetNumberOfTiles(20, 15);
    tileDialog.SetTileDirection(CSETileDialog.TileDirection.forValue(((int) SECore.RANDOM(8))));
    tileDialog.AdoptChild(DoubleUpDialog);
    tileDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
      public void Process() {
        UnloadGambles();
      }
    });
    tileDialog.PopOut();

    WinningsCounter.SetCurrentValue(Winnings.value);
  }

  void DisableBlackjack()
  {
  	BlackjackDialog.SetModal(false);
  	BlackjackDialog.SetOpaque(false);

		CSETileDialog tileDialog = new CSETileDialog();
		SECore.AdoptChild(tileDialog);
		tileDialog.SetBounds(0, 0, 1024, 768);
		tileDialog.SetNumberOfTiles(20, 15);
		// The value 8 yields 0 to 7, so one of eight tile directions is chosen at random for each
		// pop-out.
		tileDialog.SetTileDirection(CSETileDialog.TileDirection.forValue((int)SECore.RANDOM(8)));
		tileDialog.AdoptChild(BlackjackDialog);
		// The gamble teardown waits until the tiles finish animating out. Unloading earlier would
		// remove windows that are still on screen.
		tileDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
			
    	public void Process()
    	{
    		UnloadGambles();
    	}
    });
		tileDialog.PopOut();

		// The counter jumps straight to the current winnings instead of counting up to them.
		WinningsCounter.SetCurrentValue(Winnings.value);
		
		if(Score[CurrentPlayerID].value < 0)
		{
			//Amount to pay = 10 times the base bet - current score
			SESound.PlaySoundFX("sounds/borrowcash.ogg");
			// The top-up equals ten base bets plus the size of the debt. For example, a score of
			// -30 with a bet of 2 gives 20 + 30 = 50, which leaves the score at 20.
			float requiredWinnings = 10.0f * BetAmount[CurrentPlayerID] - Score[CurrentPlayerID].value;
			Score[CurrentPlayerID].value += requiredWinnings;
			// The bank balance drops by exactly what was added to the score, so score plus bank
			// stays unchanged by the loan.
			BankBalance[CurrentPlayerID] -= requiredWinnings;
			ScoreLabel.SetCaption(Score[CurrentPlayerID].value);
		}
  }

  void HighlightGamble()
  {
    gambleFireworks = new CSEFireworks();
    SECore.AdoptChild(gambleFireworks);
    
    CSEShape
    	playShape = new CSEShape();
    
    playShape.LoadFromFile("resources/gamble.path");
    
    TVec2
      playStart = new TVec2(0, 640);
    
    gambleFireworks.GeneratePathFollower(playStart, 15.0f, CSETexture.Get("graphics/star3.png"), playShape).SetMaxParticles(50);
  }

  void HighlightRoulette()
  {
    rouletteFireworks = new CSEFireworks();
    SECore.AdoptChild(rouletteFireworks);
    
    CSEShape
      playShape = new CSEShape();
    
    playShape.LoadFromFile("resources/roulette.path");
    
    TVec2
      playStart = new TVec2(0, 640);
    
    rouletteFireworks.GeneratePathFollower(playStart, 15.0f, CSETexture.Get("graphics/star3.png"), playShape).SetMaxParticles(50);
  }

  void HighlightBlackjack()
  {
    blackjackFireworks = new CSEFireworks();
    SECore.AdoptChild(blackjackFireworks);
    
    CSEShape
      playShape = new CSEShape();
    
    playShape.LoadFromFile("resources/blackjack.path");
    
    TVec2
      playStart = new TVec2(0, 640);
    
    blackjackFireworks.GeneratePathFollower(playStart, 15.0f, CSETexture.Get("graphics/star3.png"), playShape).SetMaxParticles(50);
  }

  void SpinMouseOver(TPoint mousePos)
  {
    spinFireworks = new CSEFireworks();
    SECore.AdoptChild(spinFireworks);
  	CSEShape
  		playShape = new CSEShape();
  	  	
  	playShape.LoadFromFile("resources/spin.path");
  	
  	TVec2
  		playStart = new TVec2(0, 640);

  	spinFireworks.GeneratePathFollower(playStart, 15.0f, sparksGraphic, playShape);
  }

  void FeatureScreenClick()
  {
  	reelSet1.FullHighlight();
  	
  	// Paylines from the previous spin are cleared before the timer is re-adopted and a new spin
  	// begins.
  	validPaylines.clear();
  	SECore.AdoptChild(GameTimer);
  	GameTimer.Enable();
  	SpinClick();
  }

  /*************** JACKPOT ***************/
  void TriggerJackpotFeature()
  {
    ActivateJackpot = true;
    // The bonus starts at zero for each jackpot round, because ShowCashBonus only adds to it.
    jackpotBonus = 0.0f;
  }

  void InitializeLightRays()
  {
    aurora = SECore.CREATE_GAME_WINDOW("aurora", new CSEFireworks(), true);
    jackpotDialog.AdoptChild(aurora);
    
    CSEShape
      shape = new CSEShape();
    
    // A single horizontal segment across the top edge, from x 1024 to 0, serves as the aurora
    // source for all four emitters.
    shape.AddSegment(new SECore.fSegment(new TVec2(1024, 0), new TVec2(0, 0)));

    aurora.GenerateAurora(shape, CSETexture.Get("graphics/streak.png"), null, new TColor(0.2f, 0.4f, 1.0f, 0.7f));
    aurora.GenerateAurora(shape, CSETexture.Get("graphics/streak.png"), null, new TColor(0.0f, 0.0f, 1.0f, 0.7f));
    aurora.GenerateAurora(shape, CSETexture.Get("graphics/streak.png"), null, new TColor(0.7f, 0.5f, 0.9f, 0.7f));
    aurora.GenerateAurora(shape, CSETexture.Get("graphics/streak.png"), null, new TColor(0.0f, 0.0f, 0.5f, 0.7f));

    emitter1 = aurora.GetEmitter(0);
    emitter1.SetParticleSize(new TVec2(256, 320));
    emitter1.SetParticleSizeOffset(new TVec2(0.0f, 0.5f));
    // Only emitter1 varies height by 50. The other three use a scalar variation of 20.
    emitter1.SetParticleSizeVariation(new TVec2(0.0f, 50.0f));
    emitter1.SetMaxParticles(20);

    emitter2 = aurora.GetEmitter(1);
    emitter2.SetParticleSize(new TVec2(256, 320));
    emitter2.SetParticleSizeOffset(new TVec2(0.0f, 0.5f));
    emitter2.SetParticleSizeVariation(20.0f);
    emitter2.SetMaxParticles(20);

    emitter3 = aurora.GetEmitter(2);
    emitter3.SetParticleSize(new TVec2(256, 320));
    emitter3.SetParticleSizeOffset(new TVec2(0.0f, 0.5f));
    emitter3.SetParticleSizeVariation(20.0f);
    emitter3.SetMaxParticles(20);

    emitter4 = aurora.GetEmitter(3);
    emitter4.SetParticleSize(new TVec2(256, 320));
    emitter4.SetParticleSizeOffset(new TVec2(0.0f, 0.5f));
    emitter4.SetParticleSizeVariation(20.0f);
    emitter4.SetMaxParticles(20);
  }

  void InitBubbles()
  {
    CSETexture
      bubble = CSETexture.Get("graphics/bubble.png");
    
    // This fills the first ten slots, so the jackpotBubbles array must already hold at least ten
    // entries.
    for(int i = 0 ; i < MAX_BUBBLE_LAYERS ; i++)
    {
      jackpotBubbles[i] = SECore.CREATE_GAME_WINDOW("jackpotBubbles[" + i + "]", new CSEBubbles(), true);
      
      jackpotBubbles[i].SetBounds(0, 0, 1024, 768);
      jackpotBubbles[i].SetImage(bubble, 0, 0);
      jackpotBubbles[i].SetItemsCount(10);
      jackpotBubbles[i].SetUpForce(0.96f);

      jackpotDialog.AdoptChild(jackpotBubbles[i]);
    }
  }

  // Mines lie on a 9 x 7 grid; returns the screen center of the given mine
  TVec2 MineCenter(int mineID)
  {
    // Cells are 105 wide and 90 tall. The offsets add half a mine (53) plus a margin of 40
    // horizontally and 100 vertically. For example, mine 10 sits at row 1, column 1, which gives
    // (198, 243).
    return new TVec2(
      (mineID % 9) * 105 + 53 + 40,
      (mineID / 9) * 90 + 53 + 100);
  }

  void RemoveJackpotDialog()
  {
  	if(jackpotWater != null)
  	{
  		jackpotWater.Kill();
  	}
  	
    jackpotDialog.PopOut();
    
    // The game timer restarts one second after the jackpot dialog begins closing.
    SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
    	public void Process()
    	{
        mActivateTheGameTimer();
    	}
    }, 1000, false, false, false);
  }

  void ShowJackpotLost()
  {
    CSEImage
      jackpotLost = new CSEImage(CSETexture.Get("graphics/jackpot-lost.png"), 0, 0, false);
    jackpotDialog.AdoptChild(jackpotLost);
    jackpotLost.SetBounds(487, 372, 50, 24);
    jackpotLost.SetScaling(
      new TRect(487, 372, 50, 24),
      new TRect(262, 261, 500, 245),
      25.0f
    );
    jackpotLost.SetBackgroundColor(0.5f);
    jackpotLost.FadeIn(0.1f);
    
    SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
    	public void Process()
    	{
    		// The lost screen stays visible for three seconds before the dialog is removed.
    		RemoveJackpotDialog();
    	}
    }, 3000, false);
  }

  void AddJackpotWonAchievement()
  {
    // Look for related counters and adapt them to their targets
    CSECounter
      j1 = (CSECounter)jackpotDialog.GetChildWindow("j1"),
      j2 = (CSECounter)jackpotDialog.GetChildWindow("j2"),
      j3 = (CSECounter)jackpotDialog.GetChildWindow("j3");
    j1.SetAdaptive(true);
    j2.SetAdaptive(true);
    j3.SetAdaptive(true);
    // Achievement 55 is always queued for a won jackpot. Achievement 56 is added only when mines
    // gave a bonus.
    CSEAchievements.QueueAchievement(55);  // Panda Jackpot
    if(jackpotBonus > 0.0f)
    	CSEAchievements.QueueAchievement(56);  // Jackpot with bonus
    
    SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
    	public void Process()
    	{
    		RemoveJackpotDialog();
    	}
    }, 5000, false);
  }

  void AddJackpotWonLabels()
  {
    CSECounter
      j1 = new CSECounter(),
      j2 = new CSECounter(),
      j3 = new CSECounter();
    j1.SetBounds( 95 + 34, 404, 249, 90);
    j2.SetBounds(353 + 34, 404, 249, 90);
    j3.SetBounds(612 + 34, 404, 249, 90);
    
    jackpotDialog.AdoptChild(j1);
    jackpotDialog.AdoptChild(j2);
    jackpotDialog.AdoptChild(j3);
    
    j1.SetName("j1");
    j2.SetName("j2");
    j3.SetName("j3");
    
    j1.SetFont(MyriadCream);
    j1.SetFontSize(32);
    j2.SetFont(MyriadCream);
    j2.SetFontSize(32);
    j3.SetFont(MyriadCream);
    j3.SetFontSize(32);
    
    j1.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignTop.getValue());
    j2.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignTop.getValue());
    j3.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignTop.getValue());
    
    j1.SetTargetValue(PandaJackpot);
    j2.SetTargetValue(jackpotBonus);
    j3.SetTargetValue(jackpotBonus + PandaJackpot);
    
    j1.SetSpeed(7.0f);
    j2.SetSpeed(7.0f);
    j3.SetSpeed(7.0f);
    
    // The second argument is one fortieth of the target, so each counter climbs in about forty
    // increments.
    j1.SetTargetValue(j1.GetTargetValue(), j1.GetTargetValue() / 40.0f);
    j2.SetTargetValue(j2.GetTargetValue(), j2.GetTargetValue() / 40.0f);
    j3.SetTargetValue(j3.GetTargetValue(), j3.GetTargetValue() / 40.0f);
    
    // Only j3 triggers the achievement. It counts to the largest total, bonus plus jackpot.
    j3.SetOnTargetReached(new SECore.CSEEvent() {
    	public void Process()
    	{
    		AddJackpotWonAchievement();
    	}
    });
    
    
    // The prize is credited to winnings as soon as the labels are built, not when counting ends.
    Winnings.value += (jackpotBonus + PandaJackpot);
    
    
    
    // The jackpot resets to 2000 only after its value has been copied into the counter targets and
    // the winnings above.
    PandaJackpot = 2000.0f;
  }

  void ShowJackpotWon()
  {
    SESound.PlaySoundFX("sounds/jackpot-won.ogg");
    
    CSEImage
      jackpotWon = new CSEImage(CSETexture.Get("graphics/jackpot-won.png"), 0, 0, false);
    jackpotDialog.AdoptChild(jackpotWon);
    jackpotWon.SetBounds(467, 371, 91, 29);
    jackpotWon.SetScaling(
      new TRect(467, 371, 91, 29),
      new TRect(62, 240, 902, 288),
      25.0f
    );
    jackpotWon.SetBackgroundColor(0.5f);
    jackpotWon.FadeIn(0.1f);
    jackpotWon.SetOnTransformationEnd(new SECore.CSEEvent() {
    	// The amount labels are added only once the banner finishes scaling up.
    	public void Process()	{ AddJackpotWonLabels();}
    });
    jackpotWon.SetName("jackpotwon");
  }

  void ExplodeAllMines()
  {
    // The mine grid has 9 x 7 = 63 cells, which matches MineCenter.
    for(int i = 0 ; i < 9 * 7 ; i++)
    {
      // Selected mines carry revealed images as children. These are cleared so they do not show
      // over the explosion.
      if(mineSelected[i])
        jackpotMines[i].DestroyAllChildren();
      jackpotMines[i].SetGraphic(CSETexture.Get("graphics/jackpot-mine-explode.png"), 120, 107);
      TVec2
        center = MineCenter(i);
      // The 256-pixel explosion sprite is centered on the mine rather than anchored at its corner.
      jackpotMines[i].SetBounds(center.x - 128, center.y - 128, 256, 256);
      jackpotMines[i].SetAnimation(true, false);
      jackpotMines[i].SetAnimationSpeed(0.2f);
      jackpotMines[i].SetOnAnimationEnd(null);
      jackpotMines[i].FadeOut(0.01f);
    }
    jackpotAmountLabel.SetAdaptive(false);
    jackpotBonusLabel.SetAdaptive(false);
    jackpotAmountLabel.SetTargetValue(0.0);
    jackpotBonusLabel.SetTargetValue(0.0);
    // This is the number of frames in one second at the engine's frame delay.
    float
      steps = 1000.0f / SECore.FRAME_DELAY;
    // The speed is frames per second divided by the value, so each counter reaches zero in about
    // one second. A current value of zero makes this a division by zero.
    jackpotAmountLabel.SetSpeed(steps / jackpotAmountLabel.GetCurrentValue());
    jackpotBonusLabel.SetSpeed(steps / jackpotBonusLabel.GetCurrentValue());
    
    SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
    	public void Process()
    	{
    		ShowJackpotLost();
    	}
    }, 1500, false);
  }

  void RevealAllLetters()
  {
    for(int i = 0 ; i < 9 * 7 ; i++)
      if(!mineSelected[i] && mineContents[i] < 0)
      {
        CSEImage
          letter = new CSEImage(CSETexture.Get("graphics/mine_gold_" + (-mineContents[i]) + ".png"), 0, 0, false);
        jackpotMines[i].AdoptChild(letter);
        letter.SetBounds(-75, -75, 256, 256);
        letter.FadeIn(0.05f);
        
        letter = new CSEImage(CSETexture.Get("graphics/mine_gold_" + (-mineContents[i]) + "_rays.png"), 0, 0, false);
        jackpotMines[i].AdoptChild(letter);
        letter.SetBounds(-75, -75, 256, 256);
        letter.SetFlashing(true, 0.01f);
        // The ray overlay starts nearly transparent and is driven by flashing.
        letter.SetAlpha(0.01f);
        
        jackpotMines[i].BringToFront();
      }
    
    SESound.PlaySoundFX("sounds/jackpot-goldletter.ogg");
  }

  boolean CheckJackpotDiscovered()
  {
    int
      letters = 0,
      cash = 0;
    for(int i = 0 ; i < 9 * 7 ; i++)
    {
      // Only unselected mines are counted. Zero means an empty cell, negative means a letter, and
      // positive means cash.
      if(!mineSelected[i])
        if(mineContents[i] == 0)
          continue;
        else if(mineContents[i] < 0) 
          letters++;
        else
          cash++;
    }
    
    boolean
      jackpotDone = (letters == 0 || cash == 0);
    if(jackpotDone)
    {
      if(letters != 0)
        RevealAllLetters();
      
      // Two seconds pass before the win screen so the last reveal can be seen.
      SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
      	public void Process()
      	{
              ShowJackpotWon();
      	}
      }, 2000, false);
    }
    
    return jackpotDone;
  }

  void ShowCashBonus(int id)
  {
    CSEImage
      amount = null;
    // Only values 1 to 4 set an image. Any other value leaves amount null, and the AdoptChild and
    // SetBounds calls on it below would then fail.
    switch(mineContents[id])
    {
      case 1:
        SESound.PlaySoundFX("sounds/jackpot-reveal-1000.ogg");

        amount = new CSEImage(CSETexture.Get("graphics/jackpot-1000.png"), 0, 0, false);
        // The bonus tiers are 1000, 2000, 5000 and 7500 for contents 1 to 4.
        jackpotBonus += 1000;
        break;
      case 2:
        SESound.PlaySoundFX("sounds/jackpot-reveal-2000.ogg");

        amount = new CSEImage(CSETexture.Get("graphics/jackpot-2000.png"), 0, 0, false);
        jackpotBonus += 2000;
        break;
      case 3:
        SESound.PlaySoundFX("sounds/jackpot-reveal-5000.ogg");

        amount = new CSEImage(CSETexture.Get("graphics/jackpot-5000.png"), 0, 0, false);
        jackpotBonus += 5000;
        break;
      case 4: 
        SESound.PlaySoundFX("sounds/jackpot-reveal-7500.ogg");

        amount = new CSEImage(CSETexture.Get("graphics/jackpot-7500.png"), 0, 0, false);
        jackpotBonus += 7500;
        break;
    }
    jackpotBonusLabel.SetCurrentValue((int)jackpotBonus);
    CSEImage
      mine = new CSEImage(CSETexture.Get("graphics/jackpot-mine"), 105, 106, false);
    mine.SetBounds(0, 0, 105, 105);
    // The fading copy keeps the mine's current animation frame so the swap is not visible.
    mine.SetCurrentFrame(jackpotMines[id].GetCurrentFrame());
    jackpotMines[id].AdoptChild(mine);
    jackpotMines[id].AdoptChild(amount);
    amount.SetBounds(-5, 25, 111, 58);
    amount.FadeIn(0.05f);
    mine.FadeOut();
    jackpotMines[id].SetGraphic(null);
  }

  void AwardBonusNoRepeat()
  {
    int
      line = selectedMine / 9,
      coll = selectedMine % 9;
    // This walks the 3 x 3 block around the chosen mine, clamped to 7 rows and 9 columns, so edge
    // and corner mines check fewer neighbours.
    for(int i = Math.max(0, line - 1) ; i < Math.min(7, line + 2) ; i++)
    {
      for(int j = Math.max(0, coll - 1) ; j < Math.min(9, coll + 2) ; j++)
      {
        int
          id = i * 9 + j;
        // Each cash mine is marked before it is shown, so it is never awarded twice.
        if(!mineSelected[id] && mineContents[id] > 0)
        {
          mineSelected[id] = true;
          ShowCashBonus(id);
        }
      }
    }
    // Further selection is blocked once the round has ended.
    canSelectMine = !CheckJackpotDiscovered();
  }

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
		for (i = 0; i < MAX_BUBBLE_LAYERS; i++)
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
		for (int i = 0; i < MAX_FISH; i++) {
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
					float x = -fishSize [id].x - SECore.RANDOM (1024);
					path.AddSegment (new SECore.fSegment(new TVec2(x, y), new TVec2(fishSize [id].x + 1024, 300.0f + y - SECore.RANDOM (468))));
					menuFish [i].SetBounds (x, y, fishSize [id].x * scale, fishSize [id].y * scale);
					menuFish [i].Flip (false, false);
				} else {
					float x = fishSize [id].x + 1024 + SECore.RANDOM (1024);
					path.AddSegment (new SECore.fSegment(new TVec2(x, y), new TVec2(-fishSize [id].x, 300.0f + y - SECore.RANDOM (468))));
					menuFish [i].SetBounds (x, y, fishSize [id].x * scale, fishSize [id].y * scale);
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
		for (int i = 0; i < MAX_FISH; i++) {
			int id = (int) (SECore.RANDOM (3));
			menuFish [i] = SECore.CREATE_GAME_WINDOW 
				("menuFish[" + i + "]", new CSEImage(fish [id], fishSize [id].x, fishSize [id].y, false), true);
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
				path.AddSegment (new SECore.fSegment(new TVec2(x, y), new TVec2(fishSize [id].x + 1024, 300.0f + y - SECore.RANDOM (468))));
				menuFish [i].SetBounds (x, y, fishSize [id].x * scale, fishSize [id].y * scale);
			} else {
				float x = SECore.RANDOM (1024 * 2);
				path.AddSegment (new SECore.fSegment(new TVec2(x, y), new TVec2(-fishSize [id].x, 300.0f + y - SECore.RANDOM (468))));
				menuFish [i].SetBounds (x, y, fishSize [id].x * scale, fishSize [id].y * scale);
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
		spinButton.GetImageSet ().SetPatternHeight (ItemSize.INTERFACE_BUTTON_HEIGHT);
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

	void Set6Reels()
	{
		// && binds tighter than ||. The switch is allowed when reelSet1 is disabled, or when it is
		// stopped and the spin button is active.
		if (false == reelSet1.IsEnabled() || false == reelSet1.Running() && true == spinButton.IsActive())
		{
			if (false == FeatureActive)
			{
				if (reelCount[CurrentPlayerID] != 6)
				{
					SESound.StopAllMusic();
					if (reelSet1.IsEnabled())
					{
						if (ActivePaylines[CurrentPlayerID] == 25)
						{
							// The 25-line mode has 26 payline buttons and the 50-line mode has 50.
							// Flashing is cleared on the set in use before the layout changes.
							for (int i=0; i<26; i++)
							PaylineButtons[i].SetFlashing(false);
						}
						else
						{
							for (int i=0; i<50; i++)
							PaylineButtons50[i].SetFlashing(false);
						}
					}
					
					// Paylines found for the old layout do not apply to the new reel shape.
					validPaylines.clear();
					if (reelSet1.IsEnabled())
					{
						// The counter jumps to its target so any running count-up finishes before
						// the reels are reset.
						WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
					}

					// The new count is stored per player, so switching players restores each
					// player's own layout.
					reelCount[CurrentPlayerID] = 6;
					
					reelSet1.SetReelCount(6);
					reelSet1.SetVisibleSymbols(3);
					reelSet1.RandomizeReels();
					reelSet1.DeleteAllOverlays();
					reelSet1.DeleteAllPermanentSymbols();
					reelSet1.SetSpinSpeed(54.0f);
					
					AddScatterUnderlays(reelSet1);
					AddWildcardOverlays(false, reelSet1);
					
					// The checkboxes are only updated when the options screen has been created.
					if(OptionsScreen != null)
					{
						Play5Reel.SetChecked(false);
						Play6Reel.SetChecked(true);
						
						Play6x4.SetChecked(false);
					}
				}
			}
		}
	}

	void Set6x4()
	{
		if (false == reelSet1.IsEnabled() || false == reelSet1.Running())
		{
			// The 6x4 layout can only be chosen after at least 30 achievements have been won.
			if (CSEAchievements.GetAchievementsWon() >= 30)
			{	
				if (false == FeatureActive)
				{
					// reel count 7 marks the 6x4 layout
					if (reelCount[CurrentPlayerID] != 7)
					{
						SESound.StopAllMusic();
						if (reelSet1.IsEnabled())
						{
							if (ActivePaylines[CurrentPlayerID] == 25)
							{
								for (int i=0; i<26; i++)
								PaylineButtons[i].SetFlashing(false);
							}
							else
							{
								for (int i=0; i<50; i++)
								PaylineButtons50[i].SetFlashing(false);
							}
						}
						validPaylines.clear();
						if (reelSet1.IsEnabled())
						{
							WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
						}

						// 7 is only a layout marker. The reel set itself still gets 6 reels, but
						// with 4 visible symbols and a slower spin speed than the 6x3 layout.
						reelCount[CurrentPlayerID] = 7;
						
						reelSet1.SetReelCount(6);
						reelSet1.SetVisibleSymbols(4);
						reelSet1.RandomizeReels();
						reelSet1.DeleteAllOverlays();
						reelSet1.DeleteAllPermanentSymbols();
						reelSet1.SetSpinSpeed(40.0f);
						
						AddScatterUnderlays(reelSet1);
						AddWildcardOverlays(false, reelSet1);
						
						if(OptionsScreen != null)
						{
							Play5Reel.SetChecked(false);
							Play6Reel.SetChecked(false);
							
							Play6x4.SetChecked(true);
						}
					}
				}
			}
		}
	}

	void HideTheSlicedDialog()
	{
		SlicedDialog.PopOut();
	}

	/**
	 * Sorts CreditsNames[categoryID] from start to end, both inclusive, in ascending
	 * String.compareTo order. When first and last meet, that slot holds the element that was
	 * compared against throughout, now in its final place. Both recursive calls leave that slot
	 * out. Ranges with fewer than two entries return at once, so end may be below start.
	 */
	void QuickSort(int categoryID, int start, int end)
	{
		if(start < end)
		{
			int first = start;
			int last = end;
			
			// The pivot starts at the end and swaps sides on each exchange;
			// burnLeft tells which pointer moves toward it.
			boolean burnLeft = true;
			while(first < last)
			{
				// Exactly one of first and last is the pivot slot at any time. After a swap the
				// pivot has moved to the other side, so the other pointer must advance. For
				// example, with [c, a, b] and range 0..2, "c" > "b" swaps to [b, a, c], and last
				// then steps down toward first.
				if(CreditsNames[categoryID][first].compareTo(CreditsNames[categoryID][last]) > 0)
				{
					String temp = CreditsNames[categoryID][first];
					CreditsNames[categoryID][first] = CreditsNames[categoryID][last];
					CreditsNames[categoryID][last] = temp;
					
					if(burnLeft) { burnLeft = false; }
					else { burnLeft = true; }
				}
				
				if(burnLeft) { first++; }
				else { last--; }
			}
			QuickSort(categoryID, start, first-1);
			QuickSort(categoryID, first+1, end);
		}
	}

	void SortCreditsNames()
	{
	}

	void LoadCreditsNames(String fileName)
	{
		// Counts are reset before parsing, so a file with no Categories node leaves CategoryCount
		// at 0. CategoryCapacity is reset with the counts, so the arrays are made anew at the
		// first category.
		CategoryCount = 0;
		NamesCount = null;
		CategoryCapacity = 0;
		TXmlNode root = new TXmlNode();
		root.ParseFile(fileName);
		if(root.HasChildren() == true)
		{
			TXmlNode categories = root.GetChild("Categories");
			if(categories != null)
			{
				categories.ResetChildren();
				TXmlNode category = null;
				while((category = categories.GetNextChild()) != null)
				{
					if("Category".equals(category.GetName()))
					{
						// The category arrays grow four slots at a time: 4, 8, 12 and so on. Only
						// the first CategoryCount entries are copied, because slots beyond that
						// were never filled.
						if(CategoryCount == CategoryCapacity)
						{
							if(CategoryCapacity == 0)
							{
								CategoryCapacity = 4;
								NamesCapacity = new int[4];
								NamesCount = new int[4];
								CreditsNames = new String[4][];
							}
							else
							{
								int[] tempCount = NamesCount;
								int[] tempCapacity = NamesCapacity;
								String[][] tempNames = CreditsNames;
								
								CategoryCapacity += 4;
								NamesCapacity = new int[CategoryCapacity];
								NamesCount = new int[CategoryCapacity];
								CreditsNames = new String[CategoryCapacity][];
								
								System.arraycopy(tempCapacity, 0, NamesCapacity, 0, CategoryCount);
								System.arraycopy(tempCount, 0, NamesCount, 0, CategoryCount);
								System.arraycopy(tempNames, 0, CreditsNames, 0, CategoryCount);
								
							}
						}
						// entry 0 holds the category title
						NamesCount[CategoryCount] = 1;
						NamesCapacity[CategoryCount] = 8;
						CreditsNames[CategoryCount] = new String[8];
						CreditsNames[CategoryCount][0] = category.GetAttribute("name");
						
						category.ResetChildren();
						TXmlNode item = null;
						while((item = category.GetNextChild()) != null)
						{
							if("item".equals(item.GetName()))
							{
								String Name = item.GetAttribute("name");
								if(NamesCount[CategoryCount] == NamesCapacity[CategoryCount])
								{
									String[] tempNames = CreditsNames[CategoryCount];
									NamesCapacity[CategoryCount] += 8;
									CreditsNames[CategoryCount] = new String[NamesCapacity[CategoryCount]];
									System.arraycopy(tempNames, 0, CreditsNames[CategoryCount], 0, NamesCount[CategoryCount]);
								}
								CreditsNames[CategoryCount][NamesCount[CategoryCount]] = Name;
								NamesCount[CategoryCount]++;
							}
						}
						
						CategoryCount++;
					}
				}
				
				// sort the names of each category, leaving the title in place
				for(int i=0; i<CategoryCount; i++)
				{
					// Sorting starts at index 1 so the title stays in slot 0. For a category with
					// no items the range is 1..0, which sorts nothing.
					QuickSort(i, 1, NamesCount[i]-1);
				}
			}
		}
	}
}
