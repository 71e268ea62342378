/*
 * Each tile's wave index from Order delays its start by TILE_DELAY ticks per wave, then the tile
 * grows or shrinks about its centre over TILE_TIME ticks. Draw builds the union of the current
 * tile rectangles into a clip path and draws the dialog once through it; StepMove ends the move
 * when the last wave finishes, after which Draw is the plain dialog draw.
 */
package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Path;

import com.zalravik.iEngine.TRenderer;

/** A dialog shown through a grid of tiles that grow (PopIn) or shrink (PopOut) one wave after another
 *  in a direction; it deletes itself once popped out. */
public class CSETileDialog extends CSEDialog {
    public enum TileDirection {
        Tile_TopToBottom, Tile_BottomToTop, Tile_LeftToRight, Tile_RightToLeft,
        Tile_TopLeftToBottomRight, Tile_TopRightToBottomLeft, Tile_BottomLeftToTopRight, Tile_BottomRightToTopLeft;

        public static TileDirection forValue(int value) {
            return values()[value];
        }
    }

    private static final float TILE_DELAY = 1f;
    private static final float TILE_TIME = 10f;
    private TileDirection tileDirection = TileDirection.Tile_TopToBottom;
    private int cols = 8, rows = 6;
    private float elapsed;
    private boolean tiling, out;

    public CSETileDialog() {
        SetAutoDelete();
    }

    public void SetNumberOfTiles(int cols, int rows) {
        this.cols = cols;
        this.rows = rows;
    }

    public void SetTileDirection(TileDirection d) {
        tileDirection = d;
    }

    /** Wave index of a tile: tiles of the same index change together. */
    private int Order(int col, int row) {
        // e.g. Tile_TopLeftToBottomRight on 8x6 gives tile (3,2) wave 5 and the far corner wave
        // 12.
        int c = col, rc = cols - 1 - col, r = row, rr = rows - 1 - row;
        switch (tileDirection) {
            case Tile_TopToBottom: return r;
            case Tile_BottomToTop: return rr;
            case Tile_LeftToRight: return c;
            case Tile_RightToLeft: return rc;
            case Tile_TopLeftToBottomRight: return r + c;
            case Tile_TopRightToBottomLeft: return r + rc;
            case Tile_BottomLeftToTopRight: return rr + c;
            default: return rr + rc;
        }
    }

    @Override
    protected void StartMove(boolean out) {
        this.out = out;
        elapsed = 0f;
        tiling = true;
    }

    @Override
    protected void StepMove(float ticks) {
        if (!tiling)
            return;
        elapsed += ticks;
        // Order grows linearly with col and row, so the highest wave is at a corner; with the 8x6
        // diagonal that is 12, so the move lasts 12*1+10 = 22 ticks.
        int last = Math.max(Math.max(Order(0, 0), Order(cols - 1, 0)), Math.max(Order(0, rows - 1), Order(cols - 1, rows - 1)));
        tiling = elapsed < last * TILE_DELAY + TILE_TIME;
    }

    @Override
    protected boolean IsMoving() {
        return tiling;
    }

    @Override
    public void Draw(TRenderer r) {
        if (!enabled || !tiling) {
            super.Draw(r);
            return;
        }
        Canvas c = r.GetCanvas();
        r.PushAlpha(alpha);
        DrawBackgroundFade(r);
        r.PopAlpha();
        Path clip = new Path();
        float ax = GetAbsX(), ay = GetAbsY(), tw = w / cols, th = h / rows;
        for (int row = 0; row < rows; row++)
            for (int col = 0; col < cols; col++) {
                float s = Math.max(0f, Math.min(1f, (elapsed - Order(col, row) * TILE_DELAY) / TILE_TIME));
                // k is the half-size fraction, 0.5 being a full tile; on PopOut it falls from 0.5
                // to 0.
                float k = (out ? 1f - s : s) / 2f, cx = ax + (col + 0.5f) * tw, cy = ay + (row + 0.5f) * th;
                // Empty tiles add nothing; if none has grown yet the clip is empty and nothing of
                // the dialog is drawn.
                if (k > 0f)
                    clip.addRect(cx - tw * k, cy - th * k, cx + tw * k, cy + th * k, Path.Direction.CW);
            }
        c.save();
        c.clipPath(clip);
        // The background fade was already drawn once above, unclipped.
        hideBackgroundFade = true;
        super.Draw(r);
        hideBackgroundFade = false;
        c.restore();
    }
}
