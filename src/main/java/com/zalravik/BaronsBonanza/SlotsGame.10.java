package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TRect;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame {

    public static class ActivateLogoRays extends SECore.CSEEvent {
        public void Process(){
            m.mActivateLogoRays();
        }
    }

    public static class ActivateMenuPilot extends SECore.CSEEvent {
        public void Process(){
            m.mActivateMenuPilot();
        }
    }

    public static class ActivateTheGameTimer extends SECore.CSEEvent {
        public void Process(){
            m.mActivateTheGameTimer();
        }
    }

    CSEFont MaxicashFont;
    CSEFont VerdanaMed;
    CSEImage clearBack;
    CSEDialog clearDialog;
    CSELabel versionLabel = null;
    CSEImage background = null;
    CSEDialog NewHighScoreDialog = null;
    HashMap<CSEReelSet,CSEImage> BigWins = new HashMap<CSEReelSet,CSEImage>();
    CSEImage FreeGamesBack = null;

    CSEImage jackpotCounterBack = null;
    CSECounter j1Counter = null;
    CSECounter j2Counter = null;
    CSECounter j3Counter = null;
    CSECounter j4Counter = null;
    CSEDialog FeatureTotalDialog = null;
    CSEImage achBack = null;

    CSETimer GameTimer = null;

    int CurrentPlayerID = 0;
    /**
     * One slot per player profile, indexed by CurrentPlayerID. All the per-player arrays here have
     * ten entries, so IDs must stay in 0..9.
     */
    float[] BankBalance = {-1000f,-1000f,-1000f,-1000f,-1000f,-1000f,-1000f,-1000f,-1000f,-1000f};

    int[] reelCount = {5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
    int[] ActivePaylines = {25, 25, 25, 25, 25, 25, 25, 25, 25, 25};
    boolean playMaxiCash[] = FULL_TRUE();
    boolean playMaxiCashOnline[] = FULL_FALSE();
    long achievedState[] = FULL_ZERO_LONG();
    long achievedState1[] = FULL_ZERO_LONG();
    long SessionStartTime[] = FULL_ZERO_LONG();
    long SessionRunningTime[] = FULL_ZERO_LONG();

    float BetAmount[] = FULL_ZERO();
    boolean AutoPlay = false;
    boolean FeatureActive = false;
    boolean ActivateFeature = false;
    boolean ActivateJackpot = false;
    float CreditsSpent = 0;

    static public enum TGameType {
        kRegularGames,
        kFreeGames
    };

    TGameType GameType = TGameType.kRegularGames;

    boolean Reelmania = false;
    SECore.FloatPtr Winnings = new SECore.FloatPtr(0);
    float WinMultiplier = 1;
    HashMap<CSEReelSet,Vector<Integer>> validPaylines;
    int winingSpins;
    Vector<CSEFireworks> miniFountains;
    Vector<CSECounter> fountainCounter;
    Vector<Float> fountainTarget;

    CSEDialog achievementsDialog;
    CSEDialog achievedContainer;
    int offset;
    CSEButton prevPage;
    CSEButton nextPage;
    CSEButton resetAch;
    CSELabel achWonLabel;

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
        jackpotCounterBack = new CSEImage((CSETexture)null,0,0,false);
        SECore.AdoptChild(jackpotCounterBack);
        jackpotCounterBack.SetBounds(0, 0, 1024, 70);
        CSEImage back = new CSEImage(CSETexture.Get("graphics/gamebg-jackpots.png"), 0, 0, false);
        jackpotCounterBack.AdoptChild(back);
        back.SetBounds(0, 0, 1024, 70);

        achBack = new CSEImage((CSETexture)null,0,0,true);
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

        if (playMaxiCash[CurrentPlayerID] == false) {
            boolean playOnline = playMaxiCashOnline[CurrentPlayerID];
        }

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
        CSEDialog dialog = (CSEDialog)clearDialog.GetParent();
        SECore.DestroyGameWindow(dialog);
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
}
