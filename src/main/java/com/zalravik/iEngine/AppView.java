/*
 * A custom View that drives the engine. A Runnable posted on the main looper calls SECore.Frame
 * every FRAME_DELAY ms while running. Each frame ends by invalidating this view, and its onDraw
 * stretches the renderer's back buffer over the whole view. Touches are scaled from view pixels
 * into back-buffer coordinates before they go to SECore.OnTouch.
 */
package com.zalravik.iEngine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalravik.SpinEngine.SECore;

/** The game's view: runs the frame loop and shows the back buffer scaled to the view; passes touches on. */
public class AppView extends View {
    private static AppView instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean running;
    private final Runnable frame = new Runnable() {
        public void run() {
            if (!running)
                return;
            // The next frame is posted before this one does its work, so frames are spaced from
            // their starts; all of it runs on the main thread.
            handler.postDelayed(this, SECore.FRAME_DELAY);
            SECore.Frame();
        }
    };

    public AppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        instance = this;
    }

    public static AppView GetInstance() {
        return instance;
    }

    /** Starts the frame loop (SECore.Initialize). */
    public void Start() {
        // The guard keeps a second Start from posting a second chain, which would double the frame
        // rate.
        if (running)
            return;
        running = true;
        handler.post(frame);
    }

    /** Stops the frame loop. */
    public void Stop() {
        running = false;
        handler.removeCallbacks(frame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!SECore.IsInitialized())
            return;
        android.graphics.Bitmap b = TRenderer.GetInstance().GetBuffer();
        // A null source rectangle means the whole bitmap, stretched to the view's size without
        // keeping its aspect ratio.
        canvas.drawBitmap(b, null, new Rect(0, 0, getWidth(), getHeight()), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A view that has not been laid out has zero size, and dividing by it in the scaling below
        // would fail.
        if (getWidth() == 0 || getHeight() == 0)
            return true;
        android.graphics.Bitmap b = TRenderer.GetInstance().GetBuffer();
        // For example, a view 2048 pixels wide over a 1024-wide buffer turns x 300 into 150.
        SECore.OnTouch(e.getActionMasked(), e.getX() * b.getWidth() / getWidth(), e.getY() * b.getHeight() / getHeight());
        return true;
    }
}
