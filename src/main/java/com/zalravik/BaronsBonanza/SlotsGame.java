package com.zalravik.BaronsBonanza;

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
import com.zalravik.SpinEngine.CSEPaytable;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEScreenFade;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSESlider;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TSound;

import java.io.DataInputStream;
import java.util.HashMap;
import java.util.Vector;

/**
 * Main game state: the nested game type enum, the constants, and the fields
 * that hold the game's screens, buttons, sounds, and saved player data.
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
	CSEImage[] flyingLadies = null;
	CSEImage[] pinkExplosions = null;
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
	CSEImage[] menuFish = null;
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
	 * PlayerHighScores and PlayerHighScoreBet have no initializer, so they stay null until
	 * allocated. The same holds for validPaylines, currentPayline and canRespin.
	 */
	float[][] PlayerHighScores;
	float[] PlayerHighScoreBet;

	int ValidScores;
	boolean newHighScore = false;

	CSETimer CreditsTimer;

	/**
	 * Per reel set: the paylines that won, and the one currently shown. paylineFlashTime records
	 * when the shown payline last changed.
	 */
	HashMap<CSEReelSet, Vector<Integer>> validPaylines;
	HashMap<CSEReelSet, Integer> currentPayline;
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

	String[] WinMusic = null;

	float PandaJackpot = 0;
	int GAME_PIN;

	int CurrentReelMode;

	boolean StartupSlices = false;

	int winingSpins = 0;

	HashMap<CSEReelSet, Boolean> canRespin;

	int lastStep = 0;

	CSEImage splash1;
	CSEImage splash2;

	CSEImage rulesBackground;
	CSEDialog rulesTransition;

	CSEButton closeHelp;
	CSEButton prevHelpPage;
	CSEButton nextHelpPage;
	int helpPageID;

	boolean enableButtons = false;

	CSEButton splashBtn;

	DataInputStream scoreFile = null;

	CSEButton closeGamble = null;

	/**
	 * The 25-line and 50-line payline button sets are kept as separate arrays so each layout has
	 * its own hit areas and images.
	 */
	TPoint[] PaylineButtonsArea;
	int[] Paylines;
	CSEImage[] PaylineButtons = null;
	TPoint[] PaylineButtonsArea50;
	CSEImage[] PaylineButtons50 = null;
	float buttonsScale = 0;
	
	int itemsAwarded;
	int neffyScrollSound;

	Vector<CSEFireworks> miniFountains = null;
	Vector<CSECounter> fountainCounter = null;
	Vector<Float> fountainTarget = null;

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
	CSEButton[] maxiCashButtons = null;
	/**
	 * Parallel to the reel columns of maxiCashReelset, with one stop flag per reel. It stays null
	 * until that reel set is set up.
	 */
	boolean[] reelStopped = null;
	CSEReelSet maxiCashReelset = null;
	int maxiCashReelID = 0;
	SECore.CSEEvent[] STOP_MAXICASH = null;

	CSEImage[] ReelsetNumbers = null;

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
	int[] mineContents = null;
	CSEImage[] jackpotMines = null;
	boolean[] mineSelected = null;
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
	CSEBubbles[] jackpotBubbles = null;

	int jackpotReelsets = 0;
	int shimmerStart = 0;

	TSound[] planeSounds = null;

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
}
