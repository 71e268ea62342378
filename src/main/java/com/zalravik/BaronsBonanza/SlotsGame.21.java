package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.CSEReelSet;
import java.util.HashMap;
import java.util.Vector;

/**
 * Holds the per-player reel count and the payline state kept for each reel set.
 */
public class SlotsGame
{
	int CurrentPlayerID = 0;
	
	/**
	 * One reel count per player, indexed by CurrentPlayerID. Every player starts with five reels,
	 * and PaylineUpdater50 handles only 5, 6 and 7.
	 */
	int[] reelCount = {5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
	
	/**
	 * When true, PaylineUpdater50 skips adding paylines but still resets the payline state.
	 */
	boolean FeatureActive = false;
	
	/** Map of valid paylines, one entry per reel set */
	HashMap<CSEReelSet, Vector<Integer>> validPaylines;
	/** Map of current payline indices, one entry per reel set */
	HashMap<CSEReelSet, Integer> currentPayline;
	
	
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
}
