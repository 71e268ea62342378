package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TWindow;
import java.util.HashMap;

public class SlotsGame {
	
	boolean MultiReelsets;
	CSEReelSet reelSet1 = null;
	CSEReelSet reelSet2 = null;
	CSEReelSet reelSet3 = null;
	CSEReelSet reelSet4 = null;
	
	
	HashMap<CSEReelSet,CSEImage> BigWins = new HashMap<CSEReelSet,CSEImage>();
	int CurrentPlayerID = 0;
	boolean[] ultraFastMode = FULL_FALSE();
	boolean FeatureActive = false;

				
	

    boolean Symbol7Callback (int apparitions,SECore.FloatPtr winnings) {
    	return GetSymbolPayout(6,apparitions,winnings);
    }
    boolean Symbol8Callback (int apparitions,SECore.FloatPtr winnings) {
    	return GetSymbolPayout(7,apparitions,winnings);
    }
    boolean Symbol9Callback (int apparitions,SECore.FloatPtr winnings) {
    	return GetSymbolPayout(8,apparitions,winnings);
    }
    boolean Symbol10Callback (int apparitions,SECore.FloatPtr winnings) {
    	return GetSymbolPayout(9,apparitions,winnings);
    }
    boolean Symbol11Callback (int apparitions,SECore.FloatPtr winnings) {
    	return GetSymbolPayout(10,apparitions,winnings);
    }
    boolean Symbol12Callback (int apparitions,SECore.FloatPtr winnings) {
    	return GetSymbolPayout(11,apparitions,winnings);
    }
    boolean Symbol13Callback (int apparitions,SECore.FloatPtr winnings) {
    	return GetSymbolPayout(12,apparitions,winnings);
    }
    boolean Symbol14Callback (int apparitions,SECore.FloatPtr winnings) {
    	return GetSymbolPayout(13,apparitions,winnings);
    }
    
    
   
    
    void DestroyBigWinRays (TWindow sender) {

		CSEImage image = (CSEImage)sender;
	
		// The image is matched by identity against each reelset's entry, and only the first match
		// is cleared; an image found in no entry leaves the map unchanged but is still destroyed.
		if(this.FeatureActive && this.MultiReelsets){
			if (BigWins.get(reelSet1) == image) {
				BigWins.put (reelSet1,null);
			}
			else if (BigWins.get(reelSet2) == image) {
				BigWins.put (reelSet2,null);
			}
			else if (BigWins.get(reelSet3) == image) {
				BigWins.put (reelSet3,null);
			}
			else if (BigWins.get(reelSet4) == image) {
				BigWins.put (reelSet4,null);
			}
		}
		else{
			BigWins.put (reelSet1,null);
			
		}
	
		// Runs after the map entry is cleared, so no reelset still points at a destroyed window.
		SECore.DestroyGameWindow (image);
	}
	

	
    
    
    
    void RemoveBigWinRays (CSEReelSet reelset) {
    	
    	// Requires that AddBigWin has run for this reelset and its entry is not yet cleared; a
    	// null entry throws at the next line.
    	CSEImage image = BigWins.get (reelset);
    	CSEImage rays = (CSEImage)image.GetChildWindow("rays");
    	
    	float oldalpha = rays.GetAlpha(); 	
    	rays.SetFlashing (false);
    	rays.FadeOut (0.2f,false);
    	// FadeOut would otherwise lower the alpha of the rays as they shrink, so the alpha read
    	// before the fade is restored right after it.
    	rays.SetAlpha(oldalpha); 
    	
    	float w = image.GetWindowWidth();
    	float h = image.GetWindowHeight();
    	
    	TVec2 center = new TVec2 (image.GetWindowPos().x + 0.5f * w,image.GetWindowPos().y + 0.5f * h);
    	
    	// Collapses the overlay around its own center to 10% of its size, so 400 x 100 ends as 40
    	// x 10 at the same midpoint.
    	image.SetScaling (
    		new TRect (image.GetWindowPos().x ,image.GetWindowPos().y,image.GetWindowWidth(),image.GetWindowHeight()),
    		new TRect (center.x - 0.05f * w,center.y -  0.05f * h,0.1f * w,0.1f * h),10.0f);
    	
	    // The rays use coordinates relative to their parent image, which is why they scale from
	    // the origin and not from the center.
	    rays.SetScaling (
	    	new TRect (0,0,image.GetWindowWidth(),image.GetWindowHeight()),
	    	new TRect (0.0f,0.0f,0.1f * w,0.1f * h),10.0f);
	    
	    // Destruction waits for the end of the shrink, so the window is not freed while it is
	    // still animating.
	    image.SetOnTransformationEndSender(new SECore.CSEEventSender() {
			
			public void Process(TWindow sender) {
				DestroyBigWinRays (sender);
			}
		});
	    

	}
	
    void RemoveBigWinRays1(){
		RemoveBigWinRays (reelSet1);
	}
	void RemoveBigWinRays2(){
		RemoveBigWinRays (reelSet2);
	}
	void RemoveBigWinRays3(){
		RemoveBigWinRays (reelSet3);
	}
	void RemoveBigWinRays4(){
		RemoveBigWinRays (reelSet4);
	}
	
    

	void AddBigWinRays (TWindow sender) {

		CSEImage image = (CSEImage)sender;
	

		CSEImage rays = (CSEImage)image.GetChildWindow("rays");
		rays.Enable();
		rays.SetFlashing(true, 0.01f);
		rays.SetAlpha (0.01f);
			
		
		// Each reelset gets its own delayed removal through the wrapper for that field, so the
		// event carries no reference to the image.
		if(this.FeatureActive && this.MultiReelsets){
			if(BigWins.get(reelSet1) == image){
				SECore.RegisterGlobalEvent (new SECore.CSEEvent() {
					public void Process() {
						RemoveBigWinRays1 ();
					}
				},ItemSize.BIG_WIN_DELAY,false);
			}
			else if(BigWins.get(reelSet2) == image){
				SECore.RegisterGlobalEvent (new SECore.CSEEvent() {
					public void Process() {
						RemoveBigWinRays2 ();
					}
				},ItemSize.BIG_WIN_DELAY,false);
			}
			else if(BigWins.get(reelSet3) == image){
				SECore.RegisterGlobalEvent (new SECore.CSEEvent() {
					public void Process() {
						RemoveBigWinRays3 ();
					}
				},ItemSize.BIG_WIN_DELAY,false);
			}
			else if(BigWins.get(reelSet4) == image){
				SECore.RegisterGlobalEvent (new SECore.CSEEvent() {
					public void Process() {
						RemoveBigWinRays4 ();
					}
				},ItemSize.BIG_WIN_DELAY,false);
			}
		}
		else{	
			SECore.RegisterGlobalEvent (new SECore.CSEEvent() {
				public void Process() {
					RemoveBigWinRays1 ();
				}
			},ItemSize.BIG_WIN_DELAY,false);
		}

	}

	/**
	 * Second stage: after the grow, the overlay eases to 80% of its size around its center, then
	 * the rays are switched on.
	 */
	void ShrinkBigWin (TWindow sender) {
		
		CSEImage image = (CSEImage)sender;
		float w = image.GetWindowWidth();
	    float h = image.GetWindowHeight();
	    TVec2 center = new TVec2 (image.GetWindowPos().x + w * 0.5f,image.GetWindowPos().y + 0.5f * h);
	    	

	    image.SetScaling (
	    	new TRect (image.GetWindowPos().x,image.GetWindowPos().y,w,h),
	    	new TRect (center.x - w * 0.4f,center.y - 0.4f * h,w * 0.8f,h * 0.8f),5.0f);
	    	
	    image.SetOnTransformationEndSender(new SECore.CSEEventSender() {
			
			public void Process(TWindow sender) {
				
				AddBigWinRays (sender);
			}
		});

	}
	
	
	/**
	 * Nothing is shown in ultra fast mode for the current player, and no map entry is written.
	 */
	void AddBigWin (final CSEReelSet reelset) {
		
		if (ultraFastMode[CurrentPlayerID] != true) {
	    	
	    	// Chooses one of three artwork sets, so win_0 through win_2 and their matching rays
	    	// files must exist.
	    	int id = (int)SECore.RANDOM (3.0f);
			CSEImage image = new CSEImage (CSETexture.Get("graphics/win_" + id + ".png"),0,0,false);
			
			CSEImage rays = new CSEImage (CSETexture.Get("graphics/win_" + id + "_rays.png"),0,0,false);
			
			// The art is authored 1024 x 256 and scaled to the reelset width; for a 512 wide
			// reelset scale is 0.5, the grow starts at 51.2 x 12.8 and ends at 640 x 160.
			float scale = reelset.GetWindowWidth() / 1024.0f;
			
			rays.SetBounds (0.0f,0.0f,1024.0f * scale,256.0f * scale);
						
			float minscale = scale * 0.1f;
			
			TVec2 center = new TVec2 (reelset.GetWindowPos().x + reelset.GetWindowWidth() * 0.5f,
									  reelset.GetWindowPos().y + reelset.GetWindowHeight() * 0.5f);
			
			// minscale has already been taken from the unboosted scale, so only the end size of
			// the grow gets the 1.25 boost.
			scale *= 1.25f;
												
			image.SetBounds (center.x - 512.0f * minscale,center.y - 128.0f * minscale,1024.0f * minscale,256.0f * minscale);
			image.SetScaling (
				new TRect (center.x - 512.0f * minscale,center.y - 128.0f * minscale,1024.0f * minscale,256.0f * minscale),
				new TRect (center.x - 512.0f * scale,center.y - 128.0f * scale,1024.0f * scale,256.0f * scale),20.0f);

			SECore.AdoptChild (image);
			image.AdoptChild (rays);
			
			rays.SetName("rays");
			rays.SetBlendMode (TRenderer.EBlendMode.kBlendAdditiveAlpha);
			// The rays stay disabled until AddBigWinRays enables them after the shrink.
			rays.Disable();
			
			image.SetOnTransformationEndSender(new SECore.CSEEventSender() {
				
				public void Process(TWindow sender) {
					ShrinkBigWin (sender);
				}
			});

			// This replaces any earlier entry for the reelset without removing that earlier
			// window.
			BigWins.put (reelset, image);
	    }
    }
	
	
}
