package com.zalravik.BaronsBonanza;

import android.content.Context;
import com.zalravik.SpinEngine.CSEBlackjack;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEDouble;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.CSEWindow;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TXmlNode;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class SlotsGame {
  // Main Reelsets and Game Constructs
  CSEReelSet reelSet1 = null, reelSet2 = null, reelSet3 = null, reelSet4 = null;
  CSEImage background = null;

  // Fireworks Particle Textures
  CSETexture particleGraphic;
  CSETexture sparksGraphic;
  CSETexture starGraphic;

  boolean MultiReelsets;

  CSEFont MyriadCream;
  

  // High Scores
  CSEImage HighScoresBack = null;
  CSEFireworks scoreRevealer = null;
  CSEEmitter revealerEmitter = null;

  // High Scores Label Array
  CSELabel ScoreLabels[] = new CSELabel[20];

  // Dialog Elements
  CSEDialog HighScores = null, RouletteDialog = null, DoubleUpDialog = null,
      BlackjackDialog = null;
  CSECounter WinningsCounter = null;
  CSEDialog PauseDialog = null;

  // Gambles
  CSEDouble DoubleUp = null;
  CSERealRoulette Roulette = null;
  CSEBlackjack Blackjack = null;
  CSETimer GameTimer = null;
  
  // Feature State Trackers
  float RemainingSpins = 0, BankBalance[] = { -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000 };

  int reelCount[] = { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };
  boolean FeatureActive = false, manualHighScores = false, canShowHighscores = true;
  int CurrentPlayerID = 0;
  int TargetSpins = -1;
  SECore.FloatPtr Winnings = new SECore.FloatPtr(0);
  int Rank = 20;
  int CurrentReelMode;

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
  float maxExplosionLifetime = 0;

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

      maxExplosionLifetime = (float) Math.max(maxExplosionLifetime, source.GetLifetime());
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

      ScoreLabels[i].SetCaption(new StringBuilder(String.valueOf(i + 1)).append("         ")
          .append(SECore.FormatString(PlayerHighScores[reelCount[CurrentPlayerID] - 5][i], 2)).toString());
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

  // Highscores for 5, 6 and 7 reel games
  float PlayerHighScores[][];
  float PlayerHighScoreBet[];
  int ValidScores;
  
  void LoadHighScore() {
  	  int playerID = 0;
      TXmlNode xml = new TXmlNode();
      ValidScores = 0;
      
      // Defaults are set before parsing, so a missing or short score file leaves every player with
      // these values.
      for (int i =0 ; i < 10 ; i++)
      {
        Score[i].value = 2000;
      	BankBalance[i] = -5000;
      }
  	  
      if (xml.ParseGameFile("bb2z-scores.xml"))
      {
      	TXmlNode XmlScores = xml.GetChild("xml");
        if (XmlScores != null)
        {
          XmlScores.ResetChildren();
          while (playerID < 10 || ValidScores < 20) {
            TXmlNode child = XmlScores.GetNextChild();
            String ChildName;
            // Running out of children ends loading; whatever was read so far is kept.
            if (child == null) return;
            ChildName = child.GetName();

            if (ChildName == "playerScore" || ChildName == "highScore" || ChildName == "highScoreBet") {
              child.SetAttribute("checksum", "");

              if (ChildName == "highScoreBet") {
                PlayerHighScoreBet[0] = Float.parseFloat(child.GetAttribute("value0"));
                PlayerHighScoreBet[1] = Float.parseFloat(child.GetAttribute("value1"));
                PlayerHighScoreBet[2] = Float.parseFloat(child.GetAttribute("value2"));
              } else if (ChildName == "playerScore" && playerID < 10) {
                Score[playerID].value = Float.valueOf(child.GetAttribute("score"));
                BankBalance[playerID] = Float.valueOf(child.GetAttribute("bank"));
                // A negative stored score is clamped to 0 on load.
                if (Score[playerID].value < 0) {
                  Score[playerID].value = 0;
                }
                playerID++;
              } else if (ChildName == "highScore" && ValidScores < 20) {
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
    
    child.SetAttribute("value0", new StringBuilder(String.valueOf(PlayerHighScoreBet[0])).toString());
    child.SetAttribute("value1", new StringBuilder(String.valueOf(PlayerHighScoreBet[1])).toString());
    child.SetAttribute("value2", new StringBuilder(String.valueOf(PlayerHighScoreBet[2])).toString());

  
    for (int i = 0 ; i < 10 ; i++) {
       child = xml.CreateChild("playerScore");
	   child.SetAttribute("score", String.valueOf(Score[i].value));
       child.SetAttribute("bank",  String.valueOf(BankBalance[i]));
   }
    // Only the first ValidScores entries are written, so empty slots are not saved.
    for (int i = 0 ; i < ValidScores ; i++) {
        child = xml.CreateChild("highScore");
        child.SetAttribute("value0", new StringBuilder(String.valueOf(PlayerHighScores[0][i])).toString());
        child.SetAttribute("value1", new StringBuilder(String.valueOf(PlayerHighScores[1][i])).toString());
        child.SetAttribute("value2", new StringBuilder(String.valueOf(PlayerHighScores[2][i])).toString());
    }
    try {
  	   FileOutputStream FDStream = AppView.GetInstance().getContext().openFileOutput("bb2z-scores.xml", Context.MODE_PRIVATE);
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

}
