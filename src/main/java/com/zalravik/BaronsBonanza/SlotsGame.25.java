package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TXmlNode;
import java.util.HashMap;
import java.util.Vector;

/**
 * Slot game controller: reel-count switching, loading and sorting the credits names,
 * and the event classes that trigger game effects.
 */
public class SlotsGame
{
	/**
	 * Shared instance that the static event classes call into. It must be set before any of those
	 * events is processed.
	 */
	static SlotsGame m = null;
	
	public enum TGameType
	{
		kRegularGames,
		kFreeGames
	};
	
	CSEReelSet reelSet1 = null;
	CSEReelSet reelSet2 = null;
	CSEReelSet reelSet3 = null;
	CSEReelSet reelSet4 = null;
	
	CSEButton spinButton = null;
	
	CSESlicedDialog SlicedDialog = null;
	CSEDialog OptionsScreen = null;
	
	CSECounter WinningsCounter = null;
	
	CSECheckBox Play5Reel = null;
	CSECheckBox Play6Reel = null;
	CSECheckBox Play6x4 = null;
	
	int CurrentPlayerID = 0;
	/**
	 * Reel layout per player slot, indexed by CurrentPlayerID. Every slot starts at 5.
	 */
	int[] reelCount = new int[]
	{
		5, 5,
		5, 5,
		5, 5,
		5, 5,
		5, 5
	};
	
	/**
	 * Number of active paylines per player slot. 25 selects PaylineButtons; any other value
	 * selects PaylineButtons50.
	 */
	int[] ActivePaylines = new int[]
	{
		25, 25, 25, 25, 25,
		25, 25, 25, 25, 25,
	};
	
	boolean FeatureActive = false;
	
	HashMap<CSEReelSet, Vector<Integer>> validPaylines;
	
	CSEImage[] PaylineButtons;
	CSEImage[] PaylineButtons50;
	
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
	
	public static class ActivateTheGameTimer extends SECore.CSEEvent { public void Process() { m.mActivateTheGameTimer(); } }
	
	String[][] CreditsNames;
	int[] NamesCount;
	int[] NamesCapacity;
	int CategoryCount;
	int CategoryCapacity;
	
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
		// at 0. CategoryCapacity and the arrays from an earlier load are kept and reused.
		CategoryCount = 0;
		NamesCount = null;
		TXmlNode root = new TXmlNode();
		root.ParseFile("credits.xml");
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
								
								tempCount = null;
								tempCapacity = null;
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
	
	public static class AddFlyingLady11 extends SECore.CSEEvent
	{
		public void Process()
		{
			// Starts lady 0 on reelSet1. The first event passed on adds lady 1 on the same reel
			// set. The second event adds the unlock sparkle unless a forced result is active.
			m.mAddFlyingLady(m.reelSet1, 0,
				new SECore.CSEEvent()
				{
					public void Process()
					{
						m.mAddFlyingLady(m.reelSet1, 1, null, null);
					}
				},
				new SECore.CSEEvent()
				{
					public void Process()
					{
						if (false == m.reelSet1.IsForcedResultActive())
							m.mAddUnlockSparkle();
					}
				}
			);
		}
	}

	public static class AddFlyingLady12 extends SECore.CSEEvent
	{
		public void Process()
		{
			// Adds lady 1 alone. The first event is empty, so no further lady is chained.
			m.mAddFlyingLady(m.reelSet1, 1,
				new SECore.CSEEvent()
				{
					public void Process()
					{
					}
				},
				new SECore.CSEEvent()
				{
					public void Process()
					{
						if (false == m.reelSet1.IsForcedResultActive())
							m.mAddUnlockSparkle();
					}
				}
			);
		}
	}

	public static class AddFlyingLady23 extends SECore.CSEEvent
	{
		public void Process()
		{
			// Same pattern as AddFlyingLady11, for reelSet2 with ladies 2 and 3.
			m.mAddFlyingLady(m.reelSet2, 2,
				new SECore.CSEEvent()
				{
					public void Process()
					{
						m.mAddFlyingLady(m.reelSet2, 3, null, null);
					}
				}, 
								
				new SECore.CSEEvent()
				{
					public void Process()
					{
						if (false == m.reelSet2.IsForcedResultActive())
							m.mAddUnlockSparkle();
					}
				}
			);
		}
	}

	public static class AddFlyingLady24 extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mAddFlyingLady(m.reelSet2, 3,
				new SECore.CSEEvent()
				{
					public void Process()
					{
					}
				},
				new SECore.CSEEvent()
				{
					public void Process()
					{
						if (false == m.reelSet2.IsForcedResultActive())
							m.mAddUnlockSparkle();
					}
				}
			);
		}
	}

	public static class AddFlyingLady35 extends SECore.CSEEvent
	{
		public void Process()
		{
			// Same pattern for reelSet3 with ladies 4 and 5.
			m.mAddFlyingLady(m.reelSet3, 4,
				new SECore.CSEEvent()
				{
					public void Process()
					{
						m.mAddFlyingLady(m.reelSet3, 5, null, null);
					}
				}, 
								
				new SECore.CSEEvent()
				{
					public void Process()
					{
						if (false == m.reelSet3.IsForcedResultActive())
							m.mAddUnlockSparkle();
					}
				}
			);
		}
	}

	public static class AddFlyingLady36 extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mAddFlyingLady(m.reelSet3, 5,
				new SECore.CSEEvent()
				{
					public void Process()
					{
					}
				},
				new SECore.CSEEvent()
				{
					public void Process()
					{
						if (false == m.reelSet3.IsForcedResultActive())
							m.mAddUnlockSparkle();
					}
				}
			);
		}
	}

	public static class AddFlyingLady47 extends SECore.CSEEvent
	{
		public void Process()
		{
			// Same pattern for reelSet4 with ladies 6 and 7.
			m.mAddFlyingLady(m.reelSet4, 6,
				new SECore.CSEEvent()
				{
					public void Process()
					{
						m.mAddFlyingLady(m.reelSet4, 7, null, null);
					}
				}, 
								
				new SECore.CSEEvent()
				{
					public void Process()
					{
						if (false == m.reelSet4.IsForcedResultActive())
							m.mAddUnlockSparkle();
					}
				}
			);
		}
	}

	public static class AddFlyingLady48 extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mAddFlyingLady(m.reelSet4, 7,
				new SECore.CSEEvent()
				{
					public void Process()
					{
					}
				},
				new SECore.CSEEvent()
				{
					public void Process()
					{
						if (false == m.reelSet4.IsForcedResultActive())
							m.mAddUnlockSparkle();
					}
				}
			);
		}
	}

	public static class AddUnlockSparkle extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mAddUnlockSparkle();
		}
	}

	public static class UpdateZeppelinTrail extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mUpdateZeppelinTrail();
		}
	}

	public static class ActivateLogoRays extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mActivateLogoRays();
		}
	}

	public static class ActivateMenuPilot extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mActivateMenuPilot();
		}
	}

	public static class CheckFlyingAutoplay extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mCheckFlyingAutoplay();
		}
	}
}
