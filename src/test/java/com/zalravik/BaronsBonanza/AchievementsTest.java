/*
 * Tests of awards in play and on the menu's achievements screen. The harness plays the game
 * through Play, Start and Restart, advances time with Run, and drives input with Tap and Press.
 * Each test sets the won-award bitmask with SetAchievementsState(bits, offset), where the offset
 * selects which 64 awards the bits cover. It then spins or pages and checks dialogs, captions and
 * the page layout. Restart re-checks what was kept, and the @After hook puts the shared pay level
 * back.
 */
package com.zalravik.BaronsBonanza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEWindow;
import com.zalravik.SpinEngine.CSEWindowSpider;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.TWindow;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Awards won in play (pop-up, count, unlock scroll) and the menu's achievements screen. */
public class AchievementsTest extends GameHarness {

    /** The pay level is a static of the process: later tests start from the first start's Medium. */
    @After
    public void MediumPayout() {
        ItemSize.PayLevel = 1;
    }

    /** Spins and lands reel r on symbol r only: no line pays. */
    private void LosingSpin(SlotsGame game) {
        // The reels are overwritten after the press, so the result is set before they land.
        Press(game.spinButton);
        CSEReelSet reels = game.reelSet1;
        for (int r = 0; r < reels.GetReelCount(); r++)
            for (int j = 0; j < reels.GetReelHeight(); j++)
                reels.SetReelItem(r, j, r);
    }

    @Test
    public void TheThousandthSpinWinsItsAwardAndTheTwentiethUnlocksDreamPayout() throws Exception {
        SlotsGame game = Play();
        CSEAchievements.SetAchievementsState((1L << 19) - 1, 0); // 19 awards won before
        // With 999 games counted, this losing spin is the thousandth, the spin that award 40 is
        // for.
        game.GamesPlayed[0] = 999;
        LosingSpin(game);
        Run(5000); // the reels land after about 4 s
        assertTrue(CSEAchievements.IsDialogShowing());
        // Award 40 is the twentieth won, which gives the 20 of 80 caption below.
        assertTrue(CSEAchievements.GetAchievementState(40));
        assertEquals("20 of 80", Caption(game.AchievementsLabel));
        Screenshot("achievement-popup");
        // After four more seconds the pop-up has gone and the unlock scroll for the twentieth
        // award is on screen.
        Run(4000);
        assertFalse(CSEAchievements.IsDialogShowing());
        assertTrue(SECore.IsChild(game.unlockedDialog) && game.unlockedDialog.IsEnabled());
        Run(2000);
        Screenshot("unlock-scroll");
        Run(10000);
        // Ten seconds later the scroll has left the screen and the game timer runs again.
        assertFalse(SECore.IsChild(game.unlockedDialog));
        assertTrue(game.GameTimer.IsEnabled());
        Tap(game.optsButton);
        Run(1000);
        assertFalse(game.DreamPayoutLocked.IsEnabled());
        Tap(game.DreamPayout);
        // Dream payout, now unlocked, selects pay level 2; MediumPayout resets it to 1 afterwards.
        assertEquals(2, ItemSize.PayLevel);

        // A restart shows that the twenty awards, award 40 among them, were kept.
        game = Restart();
        assertEquals(20, CSEAchievements.GetAchievementsWon());
        assertTrue(CSEAchievements.GetAchievementState(40));
    }

    @Test
    public void SeventyAwardsWonAtOnceShowTheirUnlockScrollsOneAtATime() {
        SlotsGame game = Play();
        CSEAchievements.SetAchievementsState(~(1L << 40), 0);
        CSEAchievements.SetAchievementsState((1L << 6) - 1, 64); // 69 awards won before
        game.GamesPlayed[0] = 999;
        LosingSpin(game);
        List<CSEDialog> scrolls = new ArrayList<>();   // 20, 30, 40, 50 and 70 in turn
        // This polls every 500 ms for up to 120 s. It stops once five different scrolls have been
        // seen and the last has left the screen.
        for (int t = 0; t < 240 && (scrolls.size() < 5 || SECore.IsChild(game.unlockedDialog)); t++) {
            Run(500);
            if (game.unlockedDialog != null && !scrolls.contains(game.unlockedDialog))
                scrolls.add(game.unlockedDialog);
            int shown = 0;
            for (CSEDialog scroll : scrolls)
                if (SECore.IsChild(scroll))
                    shown++;
            // At no sample may two scrolls be children of the screen at once.
            assertTrue(shown <= 1);
        }
        assertEquals(5, scrolls.size());
        assertTrue(game.GameTimer.IsEnabled());
    }

    /** The page on show: W for a won award (whole image), L for a locked one (caption strip). */
    private static String Page(SlotsGame game) {
        final StringBuilder page = new StringBuilder();
        CSEWindowSpider spider = new CSEWindowSpider();
        spider.OnProcess = new SECore.CSEWindowEvent() {
            public void Process(TWindow award, Object caller) {
                page.append(((CSEWindow) award).GetWindowHeight() == 197 ? 'W' : 'L');
            }
        };
        // The walk is not recursive, so only the page's own award windows are read, in child
        // order.
        game.achievedContainer.ForEachChild(spider, false);
        return page.toString();
    }

    @Test
    public void ScreenPagesThroughWonAndLockedAwardsAndClearEmptiesThem() throws Exception {
        SlotsGame game = Start();
        // Bits 3 and 20 of the first word, plus bit 0 at offset 64, give awards 3, 20 and 64:
        // three won.
        CSEAchievements.SetAchievementsState(1L << 3 | 1L << 20, 0);
        CSEAchievements.SetAchievementsState(1L, 64);
        Tap(game.paytableButton);
        Run(1500);
        assertEquals("3 of 80 awards won", Caption(game.achWonLabel));
        // There are 15 awards a page. Page 0 holds awards 0 to 14, so award 3 is the fourth entry.
        assertEquals("LLLWLLLLLLLLLLL", Page(game));
        Screenshot("achievements");
        Tap(game.nextPage);
        // Page 1 holds awards 15 to 29, so award 20 is the sixth entry.
        assertEquals("LLLLLWLLLLLLLLL", Page(game));
        for (int i = 0; i < 3; i++)
            Tap(game.nextPage);
        assertEquals("LLLLWLLLLLLLLLL", Page(game)); // awards 60..74
        Tap(game.nextPage);
        // The last page holds only awards 75 to 79, so it shows five entries.
        assertEquals("LLLLL", Page(game));
        Tap(game.prevPage);
        // Going back from the last page lands on the page that starts at award 60.
        assertEquals(60, game.offset);

        Tap(game.resetAch);
        Run(1500);
        Screenshot("achievements-clear");
        Tap(591, 500); // Clear, in the confirmation
        Run(1500);
        assertEquals(0, CSEAchievements.GetAchievementsWon());
        assertEquals("0 of 80 awards won", Caption(game.achWonLabel));
        assertEquals("LLLLLLLLLLLLLLL", Page(game));
    }
}
