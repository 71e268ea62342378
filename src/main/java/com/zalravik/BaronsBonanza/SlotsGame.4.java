package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEShape;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECoreRendering;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TRect;
import java.util.HashMap;

/**
 * Per-player settings are arrays of ten, indexed by CurrentPlayerID, so player IDs must stay
 * within 0..9.
 */
public class SlotsGame {
  boolean MultiReelsets;
  
  
  CSEReelSet reelSet1 = null;
  CSETimer GameTimer = null;
  
  int CurrentPlayerID = 0;
  int reelCount[] = {5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
  int ActivePaylines[] = {25, 25, 25, 25, 25, 25, 25, 25, 25, 25};
  int oldUnlocked;
  boolean playMaxiCash[] = FULL_TRUE();
  boolean playMaxiCashOnline[] = FULL_FALSE();
  
  long achievedState[] = FULL_ZERO_LONG();
  long achievedState1[] = FULL_ZERO_LONG();

  
  CSEImage unlockScrollBack;
  CSEDialog unlockedDialog;
  
  boolean FeatureActive = false;
  
  HashMap<CSEReelSet, Boolean> CanEnable = new HashMap<>();
  HashMap<CSEReelSet, Boolean> CanStop = new HashMap<>();
  long GamesPlayed[] = FULL_ZERO_LONG();
  
  float CreditsSpent = 0.0f;
  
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
    reelset.SetSymbolBounds(0, 350f, 468f, 175, 156);
    reelset.SetSymbolBounds(1, 175f, 0f, 175, 156);
    reelset.SetSymbolBounds(2, 350f, 0f, 175, 156);
    reelset.SetSymbolBounds(3, 0f, 156f, 175, 156);
    reelset.SetSymbolBounds(4, 175f, 156f, 175, 156);
    reelset.SetSymbolBounds(6, 350f, 156f, 175, 156);
    reelset.SetSymbolBounds(7, 0f, 312f, 175, 156);
    reelset.SetSymbolBounds(9, 175f, 312f, 175, 156);
    reelset.SetSymbolBounds(10, 350f, 312f, 175, 156);
    reelset.SetSymbolBounds(11, 0f, 468f, 175, 156);
    reelset.SetSymbolBounds(12, 175f, 468f, 175, 156);
    reelset.SetSymbolBounds(13, 0f, 0f, 175, 156);
    
    reelset.SetReelMask(null);
    // The non-short-circuit & evaluates both flags. The narrower separator is used only when a
    // feature is active and multiple reel sets are in use.
    reelset.SetReelSeparatorSize((FeatureActive & MultiReelsets) ? 2.0f : 5.0f);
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
    float w = SECore.RANDOM(360);
    // Places the star on a ring around point (260, 253) inside the scroll. The ring radius is 50
    // plus RANDOM(100).
    CSEEmitter emitter = sparkle.GenerateStar(260 + (float)Math.cos(w) * r, 188 + 65 + (float)Math.sin(w) * r, 15, CSETexture.Get("graphics/star3.png"));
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
   * Thresholds are checked in ascending order. The 20 to 50 chain shows at most one scroll per
   * call, and oldUnlocked records the threshold shown so it is not shown twice.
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
    }

    // Checked independently of the chain above. The last branch fires only when every achievement
    // is won and oldUnlocked is still below the total.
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
    CSEAchievements.SetOnScreenTime(4000);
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
}
