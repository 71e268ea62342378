/*
 * Application delegate that starts the core engine with a title, 480, 320, true and two events.
 * The load event creates a SlotsGame and has it load options, then its data. The unload event has
 * the game release itself, then clears the field.
 */
package com.zalravik.BaronsBonanza;

import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.TPlatform;

public class BaronsBonanza extends AppDelegate  {

    SlotsGame game = null;

    void LoadingProc()
    {
        game = new SlotsGame();
        game.LoadOptionsData();
        game.LoadingProc();
    }

    /**
     * Expects LoadingProc to have run first, since game is null until then.
     */
    void UnloadingProc()
    {
        game.UnloadingProc();
        game = null;
    }

    class load extends SECore.CSEEvent {

        @Override
        public void Process()
        {
            LoadingProc();
        }

    }

    class unload extends SECore.CSEEvent {

        @Override
        public void Process()
        {
            UnloadingProc();
        }

    }

    public BaronsBonanza() {
        super();
    }

    @Override
    public void Main(TPlatform platform)
    {
        // Now initialize core engine
        SECore.Initialize(platform, "Barons Bonanza Slots", 480, 320, true, new load(), new unload());
    }
}
