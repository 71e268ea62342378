package com.zalravik.BaronsBonanza;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSESlider;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TVec2;

public class SlotsGame
{

	int currentCreditsSlice;

	CSETexture sparksGraphic;
	CSEReelSet reelSet1 = null;

	CSEDialog HighScores = null;
	CSEDialog OptionsScreen = null;
	CSEImage OptionsBackground = null;
	CSESlicedDialog CreditsScreen = null;
	CSEImage CreditsBackground = null;
	CSELabel[] CreditsNamesLabels = new CSELabel[15+1];
	CSEDialog StatsScreen = null;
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
	CSEButton ResetBank = null;
	CSECheckBox WinCounterOn = null;
	CSECheckBox Play5Reel = null;
	CSECheckBox Play6Reel = null;
	CSECheckBox Play6x4 = null;
	CSEButton CloseOptions = null;
	boolean FeatureActive = false;
	boolean canShowHighscores = true;

	CSEFont VerdanaMed;

	String MenuClickSound;

	String[][] CreditsNames;
	int[] NamesCount;
	int CategoryCount;
	int CurrentCategory, CurrentName;
	CSEFireworks CreditsFireworks;
	CSEEmitter CreditsEmitter;
	CSETimer CreditsTimer;

	/**
	 * Builds the whole options screen only when OptionsScreen is null, so repeated clicks while it
	 * exists do nothing.
	 */
	void OptionsClick() {
		if (OptionsScreen == null) //The screen doesn't exist
		{
			SESound.PlaySoundFX("sounds/buttonpress.ogg");

			OptionsBackground = SECore.CREATE_ORPHAN_GAME_WINDOW("OptionsBackground", new CSEImage(CSETexture.Get("graphics/options.png")));
			OptionsBackground.SetBounds(11, 0, 1002, 768);
			OptionsBackground.SetShadow();

			WinCounterOn = new CSECheckBox();
			Play5Reel = new CSECheckBox();
			Play6Reel = new CSECheckBox();
			Play6x4 = new CSECheckBox();
			Play25Paylines = new CSECheckBox();
			Play50Paylines = new CSECheckBox();
			PlayMaxicash = new CSECheckBox();
			PlayRelaxedMode = new CSECheckBox();

			CSETexture checkBoxTexture = CSETexture.Get("graphics/optionscheckbox.png");
			WinCounterOn.SetCheckBoxImage(checkBoxTexture, 0, 0);
			Play5Reel.SetCheckBoxImage(checkBoxTexture, 0, 0);
			Play6Reel.SetCheckBoxImage(checkBoxTexture, 0, 0);
			Play6x4.SetCheckBoxImage(checkBoxTexture, 0, 0);
			Play25Paylines.SetCheckBoxImage(checkBoxTexture, 0, 0);
			Play50Paylines.SetCheckBoxImage(checkBoxTexture, 0, 0);
			PlayMaxicash.SetCheckBoxImage(checkBoxTexture, 0, 0);
			PlayRelaxedMode.SetCheckBoxImage(checkBoxTexture, 0, 0);

			LowPayout = new CSECheckBox();
			LowPayout.SetCheckBoxImage(checkBoxTexture, 0, 0);
			LowPayout.SetBounds(741, 121, 71, 75);
			LowPayout.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					LowPayoutOnClick();
				}
												
			});
			
			MediumPayout = new CSECheckBox();
			MediumPayout.SetCheckBoxImage(checkBoxTexture, 0, 0);
			MediumPayout.SetBounds(741, 214, 71, 75);
			MediumPayout.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					MediumPayoutOnClick();
				}
												
			});
			
			DreamPayout = new CSECheckBox();
			DreamPayout.SetCheckBoxImage(checkBoxTexture, 0, 0);
			DreamPayout.SetBounds(741, 308, 71, 75);
			DreamPayout.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					DreamPayoutOnClick();
				}
												
			});

			Play25Paylines.SetBounds(319, 352, 71, 75);
			Play50Paylines.SetBounds(490, 352, 71, 75);
			Play5Reel.SetBounds(231, 261, 71, 75);
			Play6Reel.SetBounds(379, 261, 71, 75);
			Play6x4.SetBounds(504, 261, 71, 75);
			WinCounterOn.SetBounds(391, 517, 71, 75);
			PlayMaxicash.SetBounds(741, 517, 71, 75);
			// Unlike the other check boxes, this position comes from ItemSize rather than a fixed
			// number.
			PlayRelaxedMode.SetBounds(ItemSize.RelaxedModePosition.x, ItemSize.RelaxedModePosition.y, 71, 75);

			//Set the on-clicks
			WinCounterOn.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					WinCounterOnClick();
				}
												
			});
			
			Play5Reel.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					Play5ReelClick();
				}
												
			});
			
			Play6Reel.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					Play6ReelClick();
				}
												
			});
			
			Play6x4.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					Play6x4Click();
				}
												
			});
			
			Play25Paylines.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					Play25PaylinesClick();
				}
												
			});
			
			Play50Paylines.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					Play50PaylinesClick();
				}
												
			});
			
			PlayMaxicash.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					PlayMaxicashClick();
				}
												
			});
			
			PlayRelaxedMode.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					PlayRelaxedModeClick();
				}
												
			});

			CloseOptions = new CSEButton(null);
			ViewStats = new CSEButton(null);
			ResetBank = new CSEButton(null);

			ViewStats.SetBounds(403, 611, 267, 110);
			ResetBank.SetBounds(27, 611, 341, 110);
			CloseOptions.SetBounds(705, 611, 259, 110);
			CloseOptions.SetonClick(new SECore.CSEEvent(){

												@Override
												public void Process() {
													HideOptionsScreen();
												}
													
												
												
			});
			ViewStats.SetonClick(new SECore.CSEEvent(){

												@Override
												public void Process() {
													ShowStatsScreen();
												}
												
												
			});
			ResetBank.SetonClick(new SECore.CSEEvent(){

												@Override
												public void Process() {
													ResetBankClick();
												}
												
												
			});
			
				
				SoundVolume = new CSESlider();
				SoundVolume.SetSliderImage(CSETexture.Get("graphics/optionsslider.png"));
				SoundVolume.SetMaxPosition(100);
				SoundVolume.SetBounds(251, 72, 409, 63);
				SoundVolume.SetOnClick(new SECore.CSEEvent(){

					@Override
					public void Process() {
						SoundVolumeOnClick();
					}
												
												
				});
			
			MusicVolume = new CSESlider();
			MusicVolume.SetSliderImage(CSETexture.Get("graphics/optionsslider.png"));
			MusicVolume.SetMaxPosition(100);
			MusicVolume.SetBounds(251, 162, 409, 63);
			MusicVolume.SetOnClick(new SECore.CSEEvent(){

				@Override
				public void Process() {
					MusicVolumeOnClick();
				}
												
												
			});
		
			
			// The dialog starts one screen height above the view (y = -768) and slides down to y =
			// 0 at popup speed 35.
			OptionsScreen = new CSEDialog(true);
			OptionsScreen.SetModal(true); //Modal
			OptionsScreen.SetBounds(0,-768,1024,768);
			SECore.AdoptChild(OptionsScreen);
			OptionsScreen.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
			OptionsScreen.SetTargetCoordinate(0.0f);
			OptionsScreen.SetPopupSpeed(35);
			OptionsScreen.FadeBackground(1.0f, 0.5f);
			OptionsScreen.AdoptChild(OptionsBackground);
			OptionsScreen.AdoptChild(Play5Reel);
			OptionsScreen.AdoptChild(Play6Reel);
			OptionsScreen.AdoptChild(Play6x4);
			OptionsScreen.AdoptChild(Play25Paylines);
			OptionsScreen.AdoptChild(Play50Paylines);
			OptionsScreen.AdoptChild(WinCounterOn);
			OptionsScreen.AdoptChild(PlayMaxicash);
			OptionsScreen.AdoptChild(PlayRelaxedMode);
			OptionsScreen.AdoptChild(MusicVolume);
			OptionsScreen.AdoptChild(SoundVolume);
			OptionsScreen.AdoptChild(LowPayout);
			OptionsScreen.AdoptChild(MediumPayout);
			OptionsScreen.AdoptChild(DreamPayout);
			OptionsScreen.AdoptChild(CloseOptions);
			OptionsScreen.AdoptChild(ViewStats);
			OptionsScreen.AdoptChild(ResetBank);
			
			// Values and locks are applied only after every control exists and is adopted, and
			// before PopIn, so the screen never appears with unset controls.
			SetOptionScreenValues();
			InitLockedOptions();
			
			OptionsScreen.PopIn();
			
			   
		}
	}
	
	

	/**
	 * Called on each fireworks trajectory step and fills one of the 15 label slots per call. Slot
	 * 0 of every page holds the category heading from CreditsNames[cat][0]. CurrentName counts
	 * slots, headings included.
	 */
	void ShowCreditsName(CSEEmitter e)
	{
		int ToModulo = CurrentName%15;
		
		// The slot count is the name count plus one extra heading slot per 15, so filling stops
		// once every name has been shown.
		if (CurrentName < NamesCount[CurrentCategory] + NamesCount[CurrentCategory]/15)
		{
			CreditsNamesLabels[ToModulo].Enable();

			// A heading slot shows the category's first entry, coloured by the SetColor values
			// below.
			if (ToModulo == 0)
			{
				CreditsNamesLabels[ToModulo].SetColor(1.0f, 1.0f, 0.0f, 0.0f);
				CreditsNamesLabels[ToModulo].SetCaption(CreditsNames[CurrentCategory][0]);
			} else
			{
				// One heading slot is subtracted for each full page. For example, CurrentName = 16
				// gives slot 1 and name index 16 - 1 = 15.
				int CurNameID = CurrentName - CurrentName/15;

				CreditsNamesLabels[ToModulo].SetCaption(CreditsNames[CurrentCategory][CurNameID]);
			}
		}

		CurrentName++;

		// After slot 14 the page is full. The timer is stretched to 3000 ms so the page stays
		// readable, and the emitter is killed slowly so no further steps add names.
		if (ToModulo == 14)
		{
			SECore.ResetActivityTimer();
			CreditsTimer.SetInterval(3000);
			CreditsEmitter.KillSlowly();
		}
	}

	void OnCreditsTimerTick()
	{
		// Nothing happens while the previous fireworks are still a child of the core. A new page
		// starts only after the old one has gone.
		if (!SECore.IsChild(CreditsFireworks))
		{
			// Moves to the next category once its names are used up, wrapping back to the first.
			// CreditsClick only opens the screen when CategoryCount is not 0, so the modulo never
			// divides by zero.
			if (CurrentName >= NamesCount[CurrentCategory])
			{
				CurrentName = 0;
				CurrentCategory = ((CurrentCategory + 1) % CategoryCount);
			}

			// Clears all 15 slots so a new page never shows names left over from the previous one.
			for (int i=0; i<=15-1; i++)
			{
				CreditsNamesLabels[i].Disable();
			}

			CreditsFireworks = new CSEFireworks();
			CreditsScreen.AdoptChild(CreditsFireworks);
		
			
			TVec2 FireEmitterPos = new TVec2(376.0f, 80.0f);
			TVec2 FireRangeL = new TVec2(-300.0f, 0.0f);
			TVec2 FireRangeR = new TVec2(300.0f, 0.0f);
			TVec2 PathRangeT = new TVec2(0.0f, 0.0f);
			TVec2 PathRangeB = new TVec2(0.0f, 407.0f);
			// The emitter's trajectory steps drive ShowCreditsName, so the particle path sets the
			// pace at which names appear.
			CreditsEmitter = CreditsFireworks.GenerateFire(FireEmitterPos, FireRangeL, FireRangeR, 50.0f, sparksGraphic, PathRangeT, PathRangeB, 15);
			// The very long lifetime keeps the emitter running until ShowCreditsName ends it with
			// KillSlowly.
			CreditsEmitter.SetLifetime(1000000.0f);
			CreditsEmitter.SetParticleLifetime(250.0f);

			CreditsEmitter.SetMaxParticles(400);
			CreditsEmitter.SetBurstCount(20);
			CreditsEmitter.SetPathSpeed(0.20f);
			CreditsEmitter.SetOnTrajectoryStep(new SECore.CSEEmitterEvent(){

				@Override
				public void Process(CSEEmitter Self) {
					ShowCreditsName(Self);
				}
														
			});
		}
	}

	void OnCreditsSliceLand(int slice)
	{
		// Only the landing of slice 4 starts the credits sequence. Other slices are ignored.
		if (slice == 4)
		{
			CreditsScreen.FadeBackground();

			CreditsTimer = new CSETimer();
			CreditsScreen.AdoptChild(CreditsTimer);
			CreditsTimer.SetInterval(2000);
			CreditsTimer.SetOnTickEvent(new SECore.CSEEvent(){

				@Override
				public void Process() {
					OnCreditsTimerTick();
				}
														
			});

			// The labels are created in CreditsClick but attached here, so they appear only once
			// slice 4 has landed.
			for (int i=0; i<=15-1; i++)
			{
				CreditsScreen.AdoptChild(CreditsNamesLabels[i]);
			}

			CurrentCategory = 0;
			CurrentName = 0;

			// Runs the first tick at once instead of waiting 2000 ms for the timer.
			OnCreditsTimerTick();
		}
	}

	void CreditsClick()
	{
		
				// Requires at least one category, and no credits screen already attached, so a
				// second click does not stack another dialog.
				if ((CategoryCount != 0) && (!SECore.IsChild(CreditsScreen)))
				{
					CurrentCategory = 0;
					CurrentName = 0;

					CreditsScreen = new CSESlicedDialog();
					CreditsScreen.SetBounds(126,77,771,648);
					CreditsScreen.SetOnSliceBouncedBack(new SECore.CSEReelEvent(){

						@Override
						public void Process(int ReelID) {
							OnCreditsSliceLand(ReelID);
						}
																
					});
					CreditsScreen.SetBorder(13.0f, 13.0f);
					SECore.AdoptChild(CreditsScreen);
					
					CreditsBackground = SECore.CREATE_ORPHAN_GAME_WINDOW("CreditsBackground", new CSEImage(CSETexture.Get("graphics/dialog.png")));
					CreditsBackground.SetBounds(0,0,771,613);
					CreditsBackground.SetShadow(true,  0.75f, 0.0f, 35.0f);
					
					CSELabel title = new CSELabel();
					title.SetCaptionAutoFormat(false);
					title.SetCaption(SECore.GET_STRING("credits_title"));
					title.SetFont(VerdanaMed, 32);
					title.SetBounds(92, 15, 307, 36);

					//Create the text items
					for (int y=0; y<=15-1; y++)
					{
						CreditsNamesLabels[y] = new CSELabel("");

						CreditsNamesLabels[y].SetFont(VerdanaMed, 28);
						// Rows are 26 px apart starting at y = 83. Row 14 sits at 14*26 + 83 =
						// 447.
						CreditsNamesLabels[y].SetBounds(92, y*26+83, 384, 38);
					}

					CreditsScreen.AdoptChild(CreditsBackground);
					CreditsScreen.AdoptChild(title);

					CSEButton close = new CSEButton(CSETexture.Get("graphics/button-closeoptions.png"));
					INIT_OPTIONS_BUTTON(close, 36);
					close.SetonClick(new SECore.CSEEvent(){

																@Override
																public void Process() {
																	CloseCreditsClick();
																}
																
																
					});
					close.SetBounds(285, 489, 198, 86);
					CreditsScreen.AdoptChild(close);

					// RANDOM(8.0f) truncated to an int picks one of the slice directions 0 to 7
					// for the opening animation.
					CreditsScreen.SetSliceDirection(CSESlicedDialog.SliceDirection.forValue((int)SECore.RANDOM(8.0f)));
					CreditsScreen.PopIn();

					currentCreditsSlice = 0;
				}
				
			
		
	}

	void HighScoresClick() {
		// High scores open only when none are showing, the reels are disabled or stopped, no
		// feature is active and canShowHighscores allows it.
		if (!SECore.IsChild(HighScores) && ((!reelSet1.IsEnabled() || !reelSet1.Running()) && !FeatureActive && canShowHighscores))
		{
			SESound.PlaySoundFX(MenuClickSound);
			ShowHighScores();
		}
	}
	
	
	void HideStatsScreen()
	{
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		StatsScreen.PopOut();
		StatsScreen.FadeBackground(1.0f, 1.0f);
		// Dropping the reference lets the stats screen be built fresh the next time it is shown.
		StatsScreen = null;
	}

	
}
