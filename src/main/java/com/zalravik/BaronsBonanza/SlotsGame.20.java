package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEReelSet.PaylineOrder;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame {
	CSEReelSet reelSet1 = null;
	CSEReelSet reelSet2 = null;
	CSEReelSet reelSet3 = null;
	CSEReelSet reelSet4 = null;
	
	int CurrentPlayerID = 0;
	int[] reelCount = new int[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5}; // Support up to 10 players each with their own reel count
	
	boolean FeatureActive = false;	//Check to see if our feature is active.

	HashMap<CSEReelSet, Vector<Integer>> validPaylines;	//Keep track of all the valid paylines that are currently being used
	HashMap<CSEReelSet, Integer> currentPayline;					//keep track of the current payline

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
}
