/*
 * Keeps four progressive jackpot amounts up to date and shows the modal dialogs that report the
 * result of a high-score submission. A timed global event calls UpdateData. It asks the registered
 * data retriever for the game state and, when the game is offline, schedules ParseOfflineInfo,
 * which grows the jackpots from the bet size and rolls a random jackpot award. ParseInfo applies
 * JWIN and JUPDATE text replies to the same static amounts. Both paths then run every registered
 * update event so listeners can read the amounts through the getters. The score replies in
 * ParseHSData build a dialog through CreateResponseDialog, animate it in and out, and clear the
 * scoreCom flag that CanPostScore reports.
 */
package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TRect;

import java.security.MessageDigest;
import java.util.Vector;

public class JackpotWeb {
    
    /**
     * Game instance whose high scores ClearScores wipes; it must be assigned before the
     * clear-scores button can be pressed.
     */
    public static SlotsGame m = null;

    private static final String BASE_URL = "https://jackpots.example/online/jquest-m2.php?GRC="; 
    private static final String G_S = "GAME_SECRET_PLACEHOLDER";
    private static final String G_T = "&GT=6200550";
    private static final String G_TN = "&GT=62";

    private static String baseURL;
        
    private static final String SCORE_BASE_URL = "https://jackpots.example/online/r-addhighscore5f.php?GRC=";
    private static final String S_S = "SCORE_SALT_PLACEHOLDER";

    private static CSEImage responseBack;
    private static CSEDialog responseDialog;
    private static CSEFont responseFont;

    /**
     * Award thresholds per jackpot tier, checked from index 4 down against a roll in the range
     * JACKPOT_TRIGGER_ODDS; index 0 holds -1, so a non-negative roll never selects tier 0.
     */
    private static float[] maxiCashOdds = { -1, 500, 100, 10, 5 };
    /**
     * Growth rates for tiers 1 to 4, multiplied by the scaled bet delta on each offline update.
     */
    private static float J1INC = 0.0007355f;
    private static float J2INC = 0.0005755f;
    private static float J3INC = 0.0004395f;
    private static float J4INC = 0.0002255f;
    
    /**
     * Upper bound passed to SECore.RANDOM for the offline jackpot roll; with it, the thresholds
     * 500, 100, 10 and 5 set how rare each tier is.
     */
    private static float JACKPOT_TRIGGER_ODDS = 110000f;
    
    private static int TV = 1;
    private static int newTV = 1;
    
    /**
     * Delay used to schedule the next UpdateData; it starts at 2000, the offline path sets it to
     * 5000, and JUPDATE replies can replace it.
     */
    private static int pollTime = 2000;
    private static float jp1 = 0;
    private static float jp2 = 0;
    private static float jp3 = 0;
    private static float jp4 = 0;
    // Games played count at the last offline jackpot check
    private static int oldSpins;
    /**
     * Offline jackpot amounts; these starting values are also the values a tier is reset to after
     * the offline roll awards it.
     */
    private static float offlinejp1 = 1000.0f;
    private static float offlinejp2 = 10000.0f;
    private static float offlinejp3 = 25000.0f;
    private static float offlinejp4 = 100000.0f;
    private static final Integer HS_TIMEOUT = 2000;
    private static String updateText;
    private static boolean firstUpdate = true;
    /**
     * Index of the jackpot tier awarded and not yet handled, or -1 for none; while it is 0 or
     * more, UpdateData only reschedules itself, so polling pauses until JackpotProcessed is
     * called.
     */
    private static int awardJackpot = -1;
    /**
     * True from SendScoreData until ParseHSData or ParseHSFail runs, which makes CanPostScore
     * return false in between.
     */
    private static boolean scoreCom;
    /**
     * Set by ParseHSData for a first-place score and read by ShowResponseText to fire the confetti
     * effect.
     */
    private static boolean drawConfetti;
 
    /**
     * Supplies polling state (canPoll, online, gamesPlayed, betDelta) by filling a DataEventInfo;
     * with none set, neither UpdateData nor mParseOfflineInfo does anything.
     */
    private static SECore.DataEvent dataRetriever = null;
    /**
     * Listeners run after each jackpot change, in registration order.
     */
    private static Vector<SECore.CSEEvent> updateEvents = new Vector<SECore.CSEEvent>();
  
    /**
     * Callback from the latest SendScoreData, run after a score reply or failure has been turned
     * into a dialog.
     */
    private static SECore.CSEEvent onHSResponse = null;
  
        
  // Initialise the engine web code
  public static void InitWebCode(String regoCode)
  {
    // ********************** Schedule JP updates ****************************    
    SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { UpdateData(); }}, pollTime, false, true);
  }
  
  public static void CleanWebCode()
  {
  }
  
  /**
   * Replacing the retriever affects the next poll, because UpdateData and mParseOfflineInfo each
   * query it again.
   */
  public static void SetDataRetriever(SECore.DataEvent newEvent)
  {
    dataRetriever = newEvent;
  }
  
  /**
   * Adds a listener once; a second registration of the same instance is ignored, because entries
   * are compared by reference.
   */
  public static void RegisterUpdateEvent(SECore.CSEEvent newEvent)
  {
    if(newEvent != null)
    {
      for(int i = 0; i < updateEvents.size(); i++)
      {
        // Check for duplicates
        if(updateEvents.get(i) == newEvent)
          return;
      }
      
      updateEvents.add(newEvent);
    }
  }
  
  /**
   * Removes only the first entry equal to the given instance, which is enough because
   * RegisterUpdateEvent never stores duplicates.
   */
  public static void UnregisterUpdateEvent(SECore.CSEEvent newEvent)
  {
    if(newEvent != null)
    {
      for(int i = 0; i < updateEvents.size(); i++)
      {
        if(updateEvents.get(i) == newEvent)
        {
          updateEvents.remove(i);
          break;
        }
      }
    }
  }
  
  public static void ClearUpdateEvents()
  {
    updateEvents.clear();
  }

  /**
   * Asks the retriever for the current state and then picks one of three outcomes: reschedule
   * itself, hand off to the offline parser, or do nothing further.
   */
  public static void UpdateData()
  {
    if(dataRetriever != null)
    {
      SECore.DataEventInfo di = new SECore.DataEventInfo();
      dataRetriever.Process(di);
      
      // Polling is blocked, or an award is still waiting to be handled, so the same check is
      // retried after pollTime and nothing is parsed.
      if(di.canPoll == false || awardJackpot >= 0)
      {
        SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { UpdateData(); }}, pollTime, false, true);
        return;
      }
      
      // Offline, the jackpot step runs on a FRAME_DELAY event, and mParseOfflineInfo takes over
      // scheduling.
      if(!di.online)
        SECore.RegisterGlobalEvent(new SECore.FncPointer<ParseOfflineInfo>() {}.GetInstance(), SECore.FRAME_DELAY, true, true);
    }
  }

  /**
   * Event wrapper that lets the offline parser be registered with and unregistered from the global
   * event list.
   */
  public static class ParseOfflineInfo extends SECore.CSEEvent
  {
    public void Process()
    {
      mParseOfflineInfo();
    }
  }
  
  /**
   * Simulates jackpots without a server. It fetches fresh state, and either refreshes the
   * displayed amounts when no new spin has happened, or rolls for an award and grows the amounts
   * when gamesPlayed has risen since the last check.
   */
  public static void mParseOfflineInfo()
  {
    if(dataRetriever != null)
    {
      SECore.DataEventInfo di = new SECore.DataEventInfo();
      dataRetriever.Process(di);
        
      // When polling is not allowed, nothing changes here and the parse event stays registered.
      if(di.canPoll)
      {
        // No spins made yet or still on the same game
        if(oldSpins == 0 || di.gamesPlayed == oldSpins)
        {
          // Show the current offline jackpot amounts
          jp1 = offlinejp1;
          jp2 = offlinejp2;
          jp3 = offlinejp3;
          jp4 = offlinejp4;
          
          // Capture the current games played
          oldSpins = di.gamesPlayed;
          
          // Update the jackpot information
          for(int i = 0; i < updateEvents.size(); i++)
            updateEvents.get(i).Process(); 
         
          // Need to return here so that the remaining code below does not process
          return;
        }
        
        // More games have been played and jackpot check not yet made
        if(di.gamesPlayed > oldSpins && awardJackpot < 0)
        {
          // Remove parse event
          SECore.UnregisterGlobalEvent(new SECore.FncPointer<ParseOfflineInfo>() {}.GetInstance());
          
          // After the first offline round, later polls wait 5000 instead of the starting 2000.
          pollTime = 5000;
          
          // Roll for this round; it is compared against maxiCashOdds below.
          float outcome = SECore.RANDOM(JACKPOT_TRIGGER_ODDS);
          
          awardJackpot = -1;  
            
          // Scanning from the rarest tier picks the highest tier the roll qualifies for. For
          // example, a roll of 3 is below 5 and gives tier 4, a roll of 50 fails 5 and 10 but
          // passes 100 and gives tier 2, and a roll of 600 passes none and leaves -1.
          int i = 4;
          while(i >= 0)
          {
            if(outcome < maxiCashOdds[i])
            {
              awardJackpot = i;
              break;
            }
            i--;
          }
          
          // More spins made so increment the jackpot amounts
          float betDelta = di.betDelta * 100.0f;
          
          // Increase jackpot amounts
          offlinejp1 += J1INC * betDelta;
          // Each tier grows by its own rate times the scaled bet. For example, a betDelta of 0.5
          // becomes 50, so jp1 grows by 0.036775 and jp2 by 0.028775.
          offlinejp2 += J2INC * betDelta;
          offlinejp3 += J3INC * betDelta;
          offlinejp4 += J4INC * betDelta;
          
          // The displayed amounts are copied before any award reset, so listeners see the
          // pre-reset value of the awarded tier in this round.
          jp1 = offlinejp1;
          jp2 = offlinejp2;
          jp3 = offlinejp3;
          jp4 = offlinejp4;
          
          // Capture the current games played
          oldSpins = di.gamesPlayed;
          
          // Schedule another update
          SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { UpdateData(); }}, SECore.FRAME_DELAY, false, true);
        
          firstUpdate = false;
          
          // Only tiers 1 to 4 have an offline pool to reset; when no award was made, awardJackpot
          // stays -1 and nothing is reset.
          if(awardJackpot > 0)
          {
            // Jackpot awarded so reset corresponding jackpot amount to minimum value
            switch(awardJackpot)
            {
            case 1:
              offlinejp1 = 1000.0f;
              break;
            case 2:
              offlinejp2 = 10000.0f;
              break;
            case 3:
              offlinejp3 = 25000.0f;
              break;
            case 4:
              offlinejp4 = 100000.0f;
              break;
            }
          }
          
          // Update the jackpot information
          for(i = 0; i < updateEvents.size(); i++)
            updateEvents.get(i).Process();
        }
      }
    }
  }
  
  /**
   * A failed jackpot request changes no amounts; it only schedules the next UpdateData after
   * pollTime.
   */
  public static void ParseFail(long reqID, String content, int length)
  {
    // Schedule another update
    SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { UpdateData(); }}, pollTime, false, true);
  }
  
  /**
   * Parses an asterisk-separated reply, updates the amounts, schedules the next poll and notifies
   * listeners. Codes other than JWIN and JUPDATE skip straight to the scheduling and notification.
   */
  public static void ParseInfo(long reqID, String content, int length)
  {
    // The asterisk is escaped because split takes a regular expression.
    String[] fragments = content.split("\\*");
    String codeID = fragments[0];
    // For example, "JWIN2500.50*3" gives chunk "2500.50", sets awardJackpot to 3 and jp3 to
    // 2500.5; an id outside 1 to 4 sets awardJackpot but changes no amount.
    if(codeID.startsWith("JWIN")) // JWIN<amount_won>*<jackpotID>
    {
      String chunk = codeID.substring(4);
      awardJackpot = Integer.parseInt(fragments[1]);
      switch(awardJackpot)
      {
      case 1:
        jp1 = Float.parseFloat(chunk);
        break;
      case 2:
        jp2 = Float.parseFloat(chunk);
        break;
      case 3:
        jp3 = Float.parseFloat(chunk);
        break;
      case 4:
        jp4 = Float.parseFloat(chunk);
        break;
      }
    }
    else if("JUPDATE".equals(codeID)) // JUPDATE*<jp1>*<jp2>*<jp3>*<jp4>*<NEW_POLL_TIME>*<a$b>*<MESSAGE TEXT>
    {
      // The four amounts come in tier order from the fields after the code.
      jp1 = Float.parseFloat(fragments[1]);
      jp2 = Float.parseFloat(fragments[2]);
      jp3 = Float.parseFloat(fragments[3]);
      jp4 = Float.parseFloat(fragments[4]);

      // The server-supplied delay becomes the interval for the poll scheduled at the end of this
      // method.
      pollTime = Integer.parseInt(fragments[5]);
      
      String[] messages = fragments[6].split("\\$");

      // For example, fragments[6] "a$b" and fragments[7] "text" give updateText "a*$b*text"; the
      // split on "$" needs both sides present.
      updateText = messages[0] + "*$" + messages[1] + "*" + fragments[7];
    }
    
    // Schedule another update
    SECore.RegisterGlobalEvent(new SECore.CSEEvent() { public void Process() { UpdateData(); }}, pollTime, false, true);
    
    firstUpdate = false;

    // Listeners run after the new values and the next poll are in place.
    for(int i = 0; i < updateEvents.size(); i++)
      updateEvents.get(i).Process();
  }
  
  public static float Jackpot1Amount() { return jp1; }
  public static float Jackpot2Amount() { return jp2; }
  public static float Jackpot3Amount() { return jp3; }
  public static float Jackpot4Amount() { return jp4; }
  
  /**
   * Returns -1 when no award is waiting; otherwise a tier from the offline roll or a JWIN reply.
   */
  public static int JackpotAwarded() { return awardJackpot; }
  /**
   * Clears the waiting award so that UpdateData resumes normal polling.
   */
  public static void JackpotProcessed(){ awardJackpot = -1; }
  
  public static String MessageText() { return updateText; }
  
  public static int PollTime() { return pollTime; }

  /**
   * Runs when the grow-in scaling of responseBack ends; it raises the background and the dialog
   * above the other children and fades in the dialog that ParseHS* left almost transparent.
   */
  public static void ShowResponseText()
  {
    if(drawConfetti)
      SlotsGame.TriggerConfettiEffect(responseDialog.GetParent());
    
    // Both are brought to the front, background first, so the dialog ends up above its background.
    responseBack.BringToFront();
    responseDialog.BringToFront();
    responseDialog.FadeIn();
  }
  
  public static void ReleaseResponseDialog()
  {
    // Destroying the full-screen parent also takes down the background, the dialog and its
    // buttons, all of which were adopted into it.
    SECore.DestroyGameWindow(responseDialog.GetParent());
  }
  
  public static void HideResponseDialog()
  {
    SESound.PlaySoundFX("sounds/buttonpress.ogg");
    
    // The parent is the modal full-screen dialog made in CreateResponseDialog.
    CSEDialog parent = (CSEDialog)responseDialog.GetParent();
    parent.FadeBackground(0.5f, 1.0f);
    
    responseDialog.SetFadeSpeed(0.2f);
    responseDialog.FadeOut();
    // Shrinks the background back to the small rectangle it grew from, undoing the scaling in
    // CreateResponseDialog.
    responseBack.SetScaling(new TRect(126, 77, 771, 613), new TRect(490, 353, 77, 61), 15.0f);
    // The window is destroyed only after the shrink finishes, so the closing animation stays
    // visible.
    responseBack.SetOnTransformationEnd(new SECore.CSEEvent() { public void Process() { ReleaseResponseDialog(); }});
  }

  /**
   * Handler for the clear-scores button; it adopts the token version from the last 'T' reply
   * before clearing scores and closing the dialog.
   */
  public static void ClearScores()
  {
    TV = newTV;
    m.ClearHighscores();
    HideResponseDialog();
  }
  
  public static void SetGameToken(int value)
  {
    TV = value;
  }
  
  public static int GetGameToken()
  {
    return TV;
  }
  
  /**
   * Builds a modal full-screen parent that holds a growing background image and a dialog area.
   * buttonConfig 0 adds a close button, 1 adds close and clear-scores buttons, and any other value
   * adds no buttons.
   */
  public static void CreateResponseDialog(int buttonConfig)
  {
    // Covers the full 1024x768 screen and is modal, so input is blocked until the dialog closes.
    CSEDialog parent = new CSEDialog(false);
    SECore.AdoptChild(parent);
    parent.SetBounds(0, 0, 1024, 768);
    parent.SetModal(true);
    parent.FadeBackground();

    // Prepare initial animation
    responseBack = new CSEImage(CSETexture.Get("graphics/dialog.png"));
    responseBack.SetBounds(473, 353, 77, 61);
    // Scales from the small starting rectangle up to the dialog's own bounds, 126,77 at 771x613,
    // at speed 15.
    responseBack.SetScaling(new TRect(490, 353, 77, 61), new TRect(126, 77, 771, 613), 15.0f);
    // The text content only appears after the background has finished growing.
    responseBack.SetOnTransformationEnd(new SECore.CSEEvent() { public void Process() { ShowResponseText(); }});
    parent.AdoptChild(responseBack);
    
    responseDialog = new CSEDialog();
    responseDialog.SetBounds(126, 77, 771, 613);
    parent.AdoptChild(responseDialog);

    // Add close button
    CSEButton button;
    
    // In config 1 the two buttons sit side by side at x 180 and 400; config 0 centres the single
    // close button at x 286.
    switch(buttonConfig)
    {
    case 0: // Just close button
      button = new CSEButton(CSETexture.Get("graphics/button-closeoptions.png"));
      button.SetBounds(286, 450, 198, 86);
      // The button texture holds stacked 36-pixel frames: 0 for normal and mouse-over, 1 for
      // pressed, 2 for disabled.
      button.GetImageSet().SetPatternHeight(36);
      button.SetNormalID(0);
      button.SetMouseoverID(0);
      button.SetMousedownID(1);
      button.SetDisabledID(2);
      button.SetonClick(new SECore.CSEEvent() { public void Process() { HideResponseDialog(); }});
      responseDialog.AdoptChild(button);
      break;
    case 1: // Close button and reset button
      button = new CSEButton(CSETexture.Get("graphics/button-closeoptions.png"));
      button.SetBounds(180, 450, 198, 86);
      button.GetImageSet().SetPatternHeight(36);
      button.SetNormalID(0);
      button.SetMouseoverID(0);
      button.SetMousedownID(1);
      button.SetDisabledID(2);
      button.SetonClick(new SECore.CSEEvent() { public void Process() { HideResponseDialog(); }});
      responseDialog.AdoptChild(button);
      
      button = new CSEButton(CSETexture.Get("graphics/button-clearscores.png"));
      button.SetBounds(400, 450, 198, 86);
      button.GetImageSet().SetPatternHeight(36);
      button.SetNormalID(0);
      button.SetMouseoverID(0);
      button.SetMousedownID(1);
      button.SetDisabledID(2);
      button.SetonClick(new SECore.CSEEvent() { public void Process() { ClearScores(); }});
      responseDialog.AdoptChild(button);
      break;
    }
  }
        
  
  /**
   * Shows a connection-failure message, then releases the score lock and notifies the caller, the
   * same way ParseHSData finishes.
   */
  public static void ParseHSFail(long reqID, String content, int length)
  {
    CreateResponseDialog(0);    

    CSELabel label = new CSELabel();
    label.SetFont(responseFont, 24);
    label.SetBounds(115, 125, 602, 373);
    label.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
    responseDialog.AdoptChild(label);
    label.SetCaption("Connection failed, please try again later");
    
    // Hide response text for proper tranisition
    responseDialog.SetAlpha(0.001f);
    
    // Clearing the flag lets CanPostScore allow another submission.
    scoreCom = false;
    
    // Inform event register callback if applied
    if(onHSResponse != null)
      onHSResponse.Process();
  }
          
  /**
   * Reads the status letter from the second character of the reply, builds a dialog for that
   * status, then releases the score lock and runs the caller's callback. responseFont must already
   * be set.
   */
  public static void ParseHSData(long reqID, String content, int length)
  {
    String[] fragments;
    // Status is the character code of the second character
    int status = content.length() > 1 ? content.charAt(1) : 0;
    
    // Reset on each reply, so confetti only follows a reply that sets it again.
    drawConfetti = false;
    
    // For example, "*X*3*..." splits into "", "X", "3", ..., so the status is 'X' and field 2 is
    // the position; a reply shorter than two characters gives status 0 and the default message.
    switch(status)
    {
      case 'X': // Score accepted
        {
          SESound.PlaySoundFX("sounds/accepted.ogg");
          
          CreateResponseDialog(0);    
          
          // *X*<position>*<player_name>*<their_score>*<top_score>*<team_stats>
          fragments = content.split("\\*");

          // Positions 1 to 4 get a ribbon image named after the position, such as
          // graphics/score1.png, and only position 1 sets drawConfetti.
          int position = Integer.parseInt(fragments[2]);
          if(position <= 4)
          {
            CSEImage ribbon = new CSEImage(CSETexture.Get("graphics/score" + position + ".png"));
            ribbon.SetBounds(90, 103, 102, 172);
            responseDialog.AdoptChild(ribbon);
            
            // Schedule confetti for top
            if(position == 1)
               drawConfetti = true;
          }
          
          String excitement = CSEAchievements.GetExcitementWord();

          // The excitement word has its final character removed, then the player name and "!" are
          // added.
          String labelData = excitement.substring(0, excitement.length() - 1) + " " + fragments[3] + "!";
          
          CSELabel label = new CSELabel();
          label.SetFont(responseFont, 40);
          label.SetBounds(115, 122, 602, 40);
          label.SetAlignment(CSEFont.Text_AlignCenter);
          label.SetCaption(labelData);
          label.SetColor(1, 1, 1, 0);
          responseDialog.AdoptChild(label);

          CSELabel label1 = new CSELabel();
          label1.SetFont(responseFont, 24);
          label1.SetBounds(188, 155, 492, 166);
          label1.SetAlignment(CSEFont.Text_AlignLeft);
          label1.SetColor(1, 1, 1, 0);
          label1.SetCaption("Your win:\n\nScore ranking:\n\nGlobal highest score for game:");
          responseDialog.AdoptChild(label1);
          
          // Print score metrics
          responseFont.SetFontSize(24);
          responseFont.SetAlignment(CSEFont.Text_AlignLeft);
          
          label = new CSELabel();
          label.SetFont(responseFont, 26);
          // Each value starts right after its heading, using the heading's width in the 24-point
          // font that was just set. The y values 155, 202 and 250 follow the blank-line spacing of
          // the heading label.
          label.SetBounds(188 + responseFont.GetTextWidth("Your win:"), 155, 404, 111);
          label.SetAlignment(CSEFont.Text_AlignLeft);
          label.SetCaption(fragments[4]);
          responseDialog.AdoptChild(label);
          
          label = new CSELabel();
          label.SetFont(responseFont, 26);
          label.SetBounds(188 + responseFont.GetTextWidth("Score ranking:"), 202, 404, 111);
          label.SetAlignment(CSEFont.Text_AlignLeft);
          label.SetCaption(fragments[2]);
          responseDialog.AdoptChild(label);

          label = new CSELabel();
          label.SetFont(responseFont, 26);
          label.SetBounds(188 + responseFont.GetTextWidth("Global highest score for game:"), 250, 404, 111);
          label.SetAlignment(CSEFont.Text_AlignLeft);
          label.SetCaption(fragments[5]);
          responseDialog.AdoptChild(label);

          label = new CSELabel();
          label.SetFont(responseFont, 26);
          label.SetBounds(78, 327, 600, 45);
          label.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
          label.SetColor(1, 1, 1, 0);
          label.SetCaption(fragments[6]);
          responseDialog.AdoptChild(label);

          // Hide response text for proper tranisition
          responseDialog.SetAlpha(0.001f);
        }
        break;
        
      case 'Y': // Score rejected
        {
          SESound.PlaySoundFX("sounds/rejected.ogg");

          // *Y*<their_name>*<their_score>*...
          fragments = content.split("\\*");
            
          CreateResponseDialog(0);    
          
          String labelData = "Sorry " + fragments[2] + "!";
          
          CSELabel label = new CSELabel();
          label.SetFont(responseFont, 40);
          label.SetBounds(115, 125, 602, 40);
          label.SetAlignment(CSEFont.Text_AlignCenter);
          label.SetCaption(labelData);
          label.SetColor(1, 1, 1, 0);
          responseDialog.AdoptChild(label);
          
          String rejectMessages = TPlatform.GetInstance().GetStringTable().GetString("score_rejected");
          String[] messageChunks = rejectMessages.split("<reject>");
          
          // Picks one of the "<reject>"-separated messages from the string table entry at random.
          String messageData = messageChunks[(int)SECore.RANDOM(messageChunks.length)];
          
          // Fills the <score> and <name> placeholders from fields 3 and 2 of the reply.
          messageData = messageData.replace("<score>", fragments[3]);
          messageData = messageData.replace("<name>", fragments[2]);
          
          CSELabel label1 = new CSELabel();
          label1.SetFont(responseFont, 26);
          label1.SetBounds(115, 185, 602, 330);
          label1.SetAlignment(CSEFont.Text_AlignLeft);
          label1.SetColor(1, 1, 1, 0);
          label1.SetCaption(messageData);
          responseDialog.AdoptChild(label1);
          
          // Hide response text for proper tranisition
          responseDialog.SetAlpha(0.001f);
        }
        break;
        
      case 'T': // Invalid game token
        {
          SESound.PlaySoundFX("sounds/rejected.ogg");
          // *T*<tv>*<messagetext>
          fragments = content.split("\\*");
          // Stores the server's token version so ClearScores can adopt it.
          newTV = Integer.parseInt(fragments[2]);
          
          // A newer token version than the current one adds the clear-scores button, which lets
          // the player reset the token through ClearScores.
          if(newTV > TV)
            CreateResponseDialog(1);
          else
            CreateResponseDialog(0);    
            
          CSELabel label = new CSELabel();
          label.SetFont(responseFont, 24);
          label.SetBounds(115, 125, 602, 373);
          label.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
          responseDialog.AdoptChild(label);
          label.SetCaption(fragments[3]);
   
          // Hide response text for proper tranisition
          responseDialog.SetAlpha(0.001f);
       }
        break;
        
      case 'M': // Main error
        {
          CreateResponseDialog(0);    

          CSELabel label = new CSELabel();
          label.SetFont(responseFont, 24);
          label.SetBounds(115, 125, 602, 373);
          label.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
          responseDialog.AdoptChild(label);
          // Skips the three-character "*M*" prefix and shows the rest as the message.
          label.SetCaption(content.substring(3));
          
          // Hide response text for proper tranisition
          responseDialog.SetAlpha(0.001f);
        }
        break;
        
      default:
        {
          CreateResponseDialog(0);    

          CSELabel label = new CSELabel();
          label.SetFont(responseFont, 24);
          label.SetBounds(115, 125, 602, 373);
          label.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
          responseDialog.AdoptChild(label);
          label.SetCaption("Connection failed, please try again later");
          
          // Hide response text for proper tranisition
          responseDialog.SetAlpha(0.001f);
        }
        break;
    }
    
    // Each status branch ends here, so a later submission is allowed again and the caller learns
    // the reply has been shown.
    scoreCom = false;
    
    // Inform event register callback if applied
    if(onHSResponse != null)
      onHSResponse.Process();
  }


  /**
   * Stores the response callback and builds the score query from the arguments and the current
   * token version, then sets scoreCom so CanPostScore returns false until a reply handler clears
   * it.
   */
  public static void SendScoreData(String regCode, float score, int games, int reelCount, int reelsCode, float scoreBet, int pin, SECore.CSEEvent onResponse)
  {
    // Register callback
    onHSResponse = onResponse;
    
    // Build the high score validator
    String sURL = SCORE_BASE_URL + regCode;
    
    // S - score
    String S = String.valueOf(score);

    // GP - games played on the account
    String GP = String.valueOf(games);
    
    // The checksum input joins the registration code, score and games-played text with the S_S
    // constant.
    String SC = regCode + S + GP + S_S;
    
    // Calculate MD5 hash
    try 
    {
      // MD5 digest, written out as two lowercase hex digits per byte; %02x writes a negative byte
      // such as -1 as "ff".
      MessageDigest digest = MessageDigest.getInstance("MD5");
      byte[] hash = digest.digest(SC.getBytes());
      StringBuilder hex = new StringBuilder();
      for(byte b : hash)
        hex.append(String.format("%02x", b));
      SC = hex.toString();
    }
    catch(Exception e)
    {
      // If the digest cannot be computed, this fixed text is used as the checksum field instead.
      SC = "checksumfailed";
    }

    // RC - REEL_COUNT
    String RC = String.valueOf(reelCount);
    
    // GV - game version
    String GV = ItemSize.GAME_VERSION;
    
    // H - local hour
    // Not applicable for this game
    String H = "-1";
    
    // N - locale
    // Not applicable for this game
    String N = "-1";
    
    // GC - game code
    String GC = "-1";
    
    // SP - score provider
    String SP = String.valueOf(pin);

    // GT - game token, with its "&GT=" prefix
    // Note: the game code changes depending on the reels code
    String GT = reelsCode == 7 ? G_T : G_TN;
    
    // Bet per spin
    String BET = String.valueOf(scoreBet);

    // AC - achievements as a bitstring
    String AC = "";
    
    // One character per achievement, "1" for set and "0" for unset, in index order.
    for(int i = 0; i < CSEAchievements.GetAchievementCount(); i++)
      AC += CSEAchievements.GetAchievementState(i) ? "1" : "0";

    // TV - token version        
    String TV1 = String.valueOf(TV);
    
    // Build the URL
    sURL += "&SC=" + SC;
    sURL += "&S=" + S;
    sURL += "&RC=" + RC;
    sURL += "&GV=" + GV;
    sURL += "&H=" + H + "&GC=" + GC + "&N=" + N;
    sURL += "&SP=" + SP;
    sURL += GT;
    sURL += "&BET=" + BET;
    sURL += "&GP=" + GP;
    sURL += "&TV=" + TV1;
    
    // Must be set last so CanPostScore reports a submission in progress.
    scoreCom = true;
  }
  
  /**
   * True when no score submission is waiting for its reply.
   */
  public static boolean CanPostScore()
  {
    return !scoreCom;
  }
  
  /**
   * Font that every response-dialog label uses; ParseHSData also changes its size and alignment.
   */
  public static void SetResponseFont(CSEFont font)
  {
    responseFont = font;
  }
}
