package com.zalravik.SpinEngine;

import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TVec2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/** A path made of line segments, built in code or loaded from a resources/*.path outline. */
public class CSEShape {
    /**
     * Static, so a scale set once applies to every later LoadFromFile on any shape until it is set
     * again.
     */
    private static float fileScaleX = 1f, fileScaleY = 1f;
    private final ArrayList<SECore.fSegment> segments = new ArrayList<>();

    /** Scale applied to the points of files loaded afterwards. */
    public static void SetFileScaling(float sx, float sy) {
        fileScaleX = sx;
        fileScaleY = sy;
    }

    /** Adds the closed outline of a path file: one "x y" point a line, '#' and blank lines skipped. */
    public void LoadFromFile(String path) {
        ArrayList<TVec2> pts = new ArrayList<>();
        // The path is an asset path, opened from the app's assets rather than the file system.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(AppView.GetInstance().getContext().getAssets().open(path)))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#"))
                    continue;
                String[] p = line.split("\\s+");
                // Fields after the first two are ignored; a short or non-numeric line throws and
                // is caught below.
                pts.add(new TVec2(Float.parseFloat(p[0]) * fileScaleX, Float.parseFloat(p[1]) * fileScaleY));
            }
        } catch (IOException | RuntimeException e) {
            AppDelegate.LogError("CSEShape: cannot read " + path);
        }
        // The modulo joins the last point back to the first, e.g. 3 points give 0-1, 1-2, 2-0. One
        // point gives a zero-length segment; no points add nothing.
        for (int i = 0; i < pts.size(); i++)
            AddSegment(new SECore.fSegment(pts.get(i), pts.get((i + 1) % pts.size())));
    }

    public void AddSegment(SECore.fSegment s) {
        segments.add(s);
    }

    public int GetSegmentCount() {
        return segments.size();
    }

    public SECore.fSegment GetSegment(int i) {
        return segments.get(i);
    }

    /** Total length of all segments. */
    public float GetLength() {
        float len = 0;
        for (SECore.fSegment s : segments)
            len += Length(s);
        return len;
    }

    private static float Length(SECore.fSegment s) {
        // Straight-line length, e.g. (0,0) to (3,4) gives 5.
        return (float) Math.hypot(s.b.x - s.a.x, s.b.y - s.a.y);
    }
}
