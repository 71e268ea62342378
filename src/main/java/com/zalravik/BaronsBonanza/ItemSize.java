/*
 * Holds the slot game's fixed settings as static fields with no methods. These cover storage file
 * names, feature flags, screen rectangles and points, bet values and caps, and tables for payouts,
 * scatter bonuses, odds, speeds and the jackpot. Other code reads them through the class name. The
 * final primitives and strings are constants. The rectangles, points, arrays, PayLevel, the j
 * speeds and the baron settings are static but not final, so code that can reach them may replace
 * them or change array contents at run time.
 */
package com.zalravik.BaronsBonanza;

import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;

public class ItemSize
{
        public static final boolean SPLASH_1 = false;
        public static final boolean SPLASH_2 = false;
        public static final String GAME_VERSION = "10.32";
        /**
         * The four storage names share the prefix bb2z-; options and scores end in .xml, game data
         * and flags in .dat.
         */
        public static final String OPTIONS_FILE = "bb2z-options.xml";
        public static final String DATA_FILE = "bb2z-gamedata.dat";
        public static final String FLAG_FILE = "bb2z-flagdata.dat";
        public static final String SCORES_FILE = "bb2z-scores.xml"; // High scores
        public static final int ACHIEVEMENTS_DELAY = 4000;
        public static final int ACHIEVEMENTS_QTY_BIGBET_1 = 40;
        public static final int ACHIEVEMENTS_QTY_BIGBET_2 = 70;

        public static final boolean ALLOW_ONLINE = false;

        public static final int WIN_MUSIC_COUNT = 6;

        public static final boolean GAME_PACK = false;
        public static final boolean NO_QUIT = true;
        static TRect splash1Rect = new TRect(0, 0, 0, 0); // Splash screen when starting app(s)
        static TRect splash2Rect = new TRect(0, 0, 0, 0);

          public static final int SCREEN_WIDTH = 0;
          public static final int SCREEN_HEIGHT = 0;

        static TRect gamewarningscreenTrigger = new TRect(0, 0, 0, 0);


// Main menu text areas
        public static final int INTERFACE_BUTTON_HEIGHT = 72;
        public static final int INTERFACE_BUTTON_HEIGHT_SMALL = 58;
        public static final int INTERFACE_BUTTON_HEIGHT_HELP = 48;

// Exit game buttons size
        public static final int EXIT_MENU_BUTTON_HEIGHT = 80;

        public static final int OPTIONS_BUTTON_HEIGHT = 36;
        public static final int OPTIONS_CHECKBOX_WIDTH = 14;
        public static final int OPTIONS_CHECKBOX_HEIGHT = 14;
        public static final int OPTIONS_ARROW_HEIGHT = 19;

//Size of history square.
        public static final int DOUBLEUP_HISTORY_HEIGHT = 26;
        public static final int DOUBLEUP_HISTORY_WIDTH = 26;

        /**
         * In each of these four, the third value exceeds the first by 146 and the fourth exceeds
         * the second by 35, e.g. 206 - 60 = 146 and 635 - 600 = 35, and all share 600 and 635.
         */
        static TRect BetRect = new TRect(60, 600, 206, 635);
        static TRect WinRect = new TRect(226, 600, 372, 635);
        static TRect BalanceRect = new TRect(652, 600, 798, 635);
        static TRect AchievementsRect = new TRect(820, 600, 966, 635);
        /**
         * WinRect4_1 to WinRect4_4 repeat BetRect, WinRect, BalanceRect and AchievementsRect in
         * that order, value for value.
         */
        static TRect WinRect4_1 = new TRect(60, 600, 206, 635);
        static TRect WinRect4_2 = new TRect(226, 600, 372, 635);
        static TRect WinRect4_3 = new TRect(652, 600, 798, 635);
        static TRect WinRect4_4 = new TRect(820, 600, 966, 635);
        static TPoint RelaxedModePosition = new TPoint(831, 438);

// List of various rectangles used throughout the game.

        public static final float freegameslabelFontsize = 30.0f;
        static TRect FreegamesRect = new TRect(0, 7, 1024, 45);
        static TRect MultiplierRect = new TRect(374, 640, 279, 40);
        static TRect JackpotRect = new TRect(822, 10, 204, 40);
        static TRect ReelsetRect = new TRect(45, 67, 978, 598);
        public static final float MaxicashDisplayFontsize = 24.0f;

        /**
         * These four combine first values 48 or 523 with second values 68 or 341. In each, the
         * third minus the first is 451 and the fourth minus the second is 259, e.g. 499 - 48 = 451
         * and 327 - 68 = 259. That leaves 24 between 499 and 523 and 14 between 327 and 341.
         */
        static TRect ReelsetRect4_1 = new TRect(48, 68, 499, 327);
        static TRect ReelsetRect4_2 = new TRect(523, 68, 974, 327);
        static TRect ReelsetRect4_3 = new TRect(48, 341, 499, 600);
        static TRect ReelsetRect4_4 = new TRect(523, 341, 974, 600);

        /**
         * Equals the length of betValues, whose rows above hold 4 + 4 + 4 + 4 + 2 = 18 ascending
         * entries, so index 17 is the largest, 2500.
         */
        public static final int maxBetValues = 18; // number of entries in betValues

        public static final int MAXICASH_REELS = 6;

        public static final float REEL_GAP = 5.0f;
        public static final float REEL_GAP_4 = 2.0f;

        public static final int REEL_ITEM_WIDTH = 175;
        public static final int REEL_ITEM_HEIGHT = 156;

// Paylines flashing time
        public static final int PAYLINE_FLASH_TIME = 3800;

        public static final int SLICES_DELAY = 1600;

        public static final int REEL1MOVE = 20;

        /**
         * Each cap is itself a betValues entry: 50 at index 8, 1000 at index 15 and 2500 at index
         * 17, the last.
         */
        static float[] MaxBet = {50.0f, 1000.0f, 2500.0f};
        static float[] betValues =
                {
                        1.000000f, 2.000000f, 5.000000f, 10.000000f,
                        15.000000f, 20.000000f, 25.000000f, 30.000000f,
                        50.000000f, 75.000000f, 100.000000f, 200.000000f,
                        300.000000f, 400.000000f, 500.000000f, 1000.000000f,
                        2000.000000f, 2500.000000f
                };

        /**
         * Three rows of four counts; along each row the value never falls, and the second and
         * third rows are identical.
         */
        static int[][] scatterBonus = {
        {2, 3, 3, 4},
        {3, 3, 4, 5},
        {3, 3, 4, 5}
        };


        /**
         * Unlike the final constants, PayLevel is mutable; it starts at 1.
         */
        static int PayLevel = 1;

        /**
         * Each of these holds 1, 2 and 3 in its three entries.
         */
        static int[] MaxScatters = {1, 2, 3};
        static int[] MaxWildcards = {1, 2, 3};

// Jackpot settings for different levels set here.
        static int[] MaxJackpotSymbols = {1, 2, 2};
        /**
         * As fractions these are 2%, 2.5% and 3%, each 0.005 above the one before.
         */
        static float[] JackpotFactor = {0.02f, 0.025f, 0.03f};
        static float  MaxJackpot = 2000000.0f;

        /**
         * The four speeds fall in equal steps of 1.1, so j1speed is four times j4speed (4.4 = 4 ×
         * 1.1).
         */
        static float j1speed = 4.4f;
        static float j2speed = 3.3f;
        static float j3speed = 2.2f;
        static float j4speed = 1.1f;

        static final float FOUNTAIN_TRIGGER = 15.0f;

// Various game settings are defined here.
        public static final float WILD_SPEED = 0.155f;
        static final float RADIAL_SPEED = 0.05f;
        static final float JACKPOT_ANIM_SPEED = 0.25f;
        static final float SCATTER_ANIM_SPEED = 0.25f;

        static final float CLOUD1_SPEED = 0.525f;
        static final float CLOUD2_SPEED = 0.375f;
        static final float CLOUD3_SPEED = 0.475f;
        static final float CLOUD4_SPEED = 0.425f;

// Used to trigger the free game "zeppelin" / baron appearances
        static TPoint BARON_SIZE = new TPoint(256, 200);
        static TPoint ZEPPELIN_SIZE = new TPoint(204, 70); // size of zeplin (approx)

        /**
         * Top speeds rise by 10 per entry, from 75 to 95; BARON_SPEED_RANGE is one value, not one
         * per entry.
         */
        static int[] BARON_TOP_SPEED = {75, 85, 95};
        static int BARON_SPEED_RANGE = 180;
        /**
         * BARON_ODDS and ZEPPELIN_ODDS rise across their three entries while MINE_ODDS falls, from
         * 12.0 to 6.25.
         */
        static float[]BARON_ODDS = {15.0f, 35.0f, 40.0f};
        static float[]ZEPPELIN_ODDS = {3.0f, 4.0f, 5.0f};
        static float MINE_ODDS[] = {12.0f, 6.5f, 6.25f};
        /**
         * Unlike the three-entry odds above, CASH_ODDS has four entries, rising from 45.0 to
         * exactly 100.0.
         */
        static float CASH_ODDS[] = {45.0f, 70.0f, 90.0f, 100.0f};
        static float BIG_WIN_LIMIT = 30.0f;
        static int BIG_WIN_DELAY = 2000;

        static final int LOGO_RAYS_DELAY = 30;      //delay between frames

// Payouts for each of the 3 pay levels, per symbol
        static float[][][] SymbolPayouts =
                {
                        {
                                {0, 0, 1, 2, 3, 4},
                                {0, 0, 1, 2, 3, 4},
                                {0, 0, 1, 2, 3, 5},
                                {0, 0, 1, 2, 3, 5},
                                {0, 0, 2, 4, 5, 8},
                                {0, 1, 2, 3, 4, 5},
                                {0, 0, 2, 4, 5, 8},
                                {0, 0, 4, 6, 9, 12},
                                {0, 0, 7, 10, 15, 20},
                                {0, 0, 4, 6, 9, 12},
                                {0, 0, 5, 7, 10, 13},
                                {0, 0, 5, 7, 10, 13},
                                {0, 0, 1, 2, 3, 4},
                                {0, 0, 6, 9, 12, 16}
                        },
                        {
                                {0, 0, 2, 4, 6, 8},
                                {0, 0, 2, 4, 6, 8},
                                {0, 0, 3, 5, 7, 10},
                                {0, 0, 3, 5, 7, 10},
                                {0, 0, 5, 8, 12, 15},
                                {0, 2, 3, 4, 5, 50},
                                {0, 0, 5, 8, 12, 15},
                                {0, 0, 7, 10, 14, 20},
                                {0, 0, 12, 15, 22, 30},
                                {0, 0, 7, 10, 14, 20},
                                {0, 0, 8, 12, 16, 22},
                                {0, 0, 8, 12, 16, 22},
                                {0, 0, 2, 4, 6, 8},
                                {0, 0, 9, 13, 18, 23},
                        },
                        {
                                {0, 0, 4, 6, 9, 12},
                                {0, 0, 4, 6, 9, 12},
                                {0, 0, 6, 9, 12, 15},
                                {0, 0, 6, 9, 12, 15},
                                {0, 0, 9, 12, 15, 20},
                                {0, 2, 4, 6, 10, 100},
                                {0, 0, 9, 12, 15, 20},
                                {0, 0, 12, 15, 22, 28},
                                {0, 0, 20, 30, 35, 50},
                                {0, 0, 12, 15, 22, 28},
                                {0, 0, 15, 18, 25, 30},
                                {0, 0, 15, 18, 25, 30},
                                {0, 0, 2, 4, 6, 8},
                                {0, 0, 18, 25, 30, 40}
                        }
                };
}
