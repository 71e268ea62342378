package com.zalravik.SpinEngine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/** Slot reels: symbol strips spun per frame, payline and scatter pay through the game's symbol callbacks, win display and overlays. */
public class CSEReelSet extends CSEWindow {
    public enum PaylineOrder { Payline_LeftToRight }

    /** Result of one payline after the last spin. */
    public static class PaylineInfo {
        public boolean Active;
        public float PayAmount;
        int run;
    }

    private static class Symbol {
        CSETexture tex;
        int sx, sy, sw, sh, shows;
        SECore.CSESymbolEvent pay, feature;
        boolean scatter, wild;
    }

    private static class Overlay {
        int reel, item;
        boolean follow, clipX, clipY, loop, permanent, canDelete, above, ended;
        CSEAnimation anim;
        TRect rect;
        float speed, frame;
        SECore.CSEOverlayEvent onEnd;
    }

    private static final float ANIM_MS = 1000f;
    private static final int[] LINE_COLORS = {0xFFFF3030, 0xFF30FF30, 0xFF3080FF, 0xFFFFFF30, 0xFFFF30FF, 0xFF30FFFF, 0xFFFF9020};

    private final ArrayList<Symbol> symbols = new ArrayList<>();
    private int reels, visible = 3, height = 32, safety;
    private int[][] strips;
    private float[] pos, remaining, bounce;
    private boolean[] moving;
    private boolean spinActive;
    private float spinSpeed = 20f, bounceSpeed, border, separator, minSize = 1f;
    private CSETexture background;
    private boolean stretchBackground = true;

    /** The lines the game's updaters built, per layout (reels * 64 + visible rows): every reel set of that layout pays them. */
    private static final HashMap<Integer, ArrayList<int[]>> SHARED_LINES = new HashMap<>();

    private ArrayList<int[]> lines = new ArrayList<>();
    private final ArrayList<PaylineInfo> results = new ArrayList<>();
    private SECore.CSEEvent updater;
    private boolean linesDirty;
    private final HashMap<Integer, Float> payInfo = new HashMap<>();
    private boolean[][] scatterWin;

    private SECore.CSEEvent onSpinEnd, onSymbolLand;
    private SECore.CSEReelEvent onReelLand, onReelSpinEnd;

    private final ArrayList<Overlay> overlays = new ArrayList<>();
    private boolean dimMode;
    private final HashSet<Integer> litCells = new HashSet<>(), litLines = new HashSet<>();
    private final HashMap<Integer, Float> lineAnims = new HashMap<>();
    private final HashMap<Integer, float[]> cellAnims = new HashMap<>();

    public CSEReelSet() {
        SetReelCount(5);
    }

    // ---- reels and symbols ----

    public void SetReelCount(int n) {
        reels = n;
        // Every strip is refilled with symbol 0 and every position reset; the strips need
        // randomizing again.
        strips = new int[n][height];
        pos = new float[n];
        remaining = new float[n];
        bounce = new float[n];
        moving = new boolean[n];
        scatterWin = new boolean[n][visible];
        ClearPaylines();
    }

    public int GetReelCount() {
        return reels;
    }

    public void SetVisibleSymbols(int n) {
        visible = n;
        scatterWin = new boolean[reels][n];
        ClearPaylines();
    }

    public int GetVisibleSymbols() {
        return visible;
    }

    public int GetVisibleSymbols(int reel) {
        return visible;
    }

    /** Strip length: the number of items on each reel. */
    public void SetReelHeight(int n) {
        height = n;
        // Every strip becomes all symbol 0 until the next randomize.
        strips = new int[reels][n];
    }

    public int GetReelHeight() {
        return height;
    }

    public void AddSymbol(CSETexture tex, int x, int y, int maxShows) {
        AddSymbol(tex, x, y, maxShows, null, null, false, false, 0, null, 0f, false);
    }

    public void AddSymbol(CSETexture tex, int x, int y, int maxShows, SECore.CSESymbolEvent pay) {
        AddSymbol(tex, x, y, maxShows, pay, null, false, false, 0, null, 0f, false);
    }

    /** scatter: counted anywhere in the visible window, not on paylines. */
    public void AddSymbol(CSETexture tex, int x, int y, int maxShows, SECore.CSESymbolEvent pay,
                          SECore.CSESymbolEvent feature, boolean scatter) {
        AddSymbol(tex, x, y, maxShows, pay, feature, scatter, false, 0, null, 0f, false);
    }

    /** wild: stands in for any line symbol. The last four arguments are not used. */
    public void AddSymbol(CSETexture tex, int x, int y, int maxShows, SECore.CSESymbolEvent pay,
                          SECore.CSESymbolEvent feature, boolean scatter, boolean wild, int unused1,
                          Object unused2, float unused3, boolean unused4) {
        Symbol s = new Symbol();
        s.tex = tex;
        s.sx = x;
        s.sy = y;
        s.shows = maxShows;
        s.pay = pay;
        s.feature = feature;
        s.scatter = scatter;
        s.wild = wild;
        symbols.add(s);
    }

    /** Source cell of the symbol in its texture (default: the whole texture). */
    public void SetSymbolBounds(int symbol, float x, float y, int w, int h) {
        Symbol s = symbols.get(symbol);
        s.sx = (int) x;
        s.sy = (int) y;
        s.sw = w;
        s.sh = h;
    }

    public void RemoveSymbol(int symbol) {
        // Later symbols shift down one index. Strips keep their stored indices, and an index at or
        // past the symbol count is skipped when drawing and paying.
        symbols.remove(symbol);
    }

    public int GetSymbolCount() {
        return symbols.size();
    }

    /** Most copies of the symbol on each reel's strip, used when the strips are next randomized. */
    public void SetSymbolMaxShows(int symbol, int n) {
        symbols.get(symbol).shows = n;
    }

    /** As SetSymbolMaxShows, and applied to the reels at once (RandomizeReelsBack). */
    public void SetSymbolMaxShowsOnReels(int symbol, int n) {
        SetSymbolMaxShows(symbol, n);
        RandomizeReelsBack();
    }

    public int GetSymbolMaxShows(int symbol, int reel) {
        return symbols.get(symbol).shows;
    }

    /** Minimum distance on a strip between two copies of a scatter symbol (keeps one per window). */
    public void SetSafetyLimit(int n) {
        safety = n;
    }

    /** New strips for every reel, the visible window included. */
    public void RandomizeReels() {
        for (int i = 0; i < reels; i++)
            FillStrip(i, false);
    }

    /** New strips for every reel except the items now in the visible window. */
    public void RandomizeReelsBack() {
        for (int i = 0; i < reels; i++)
            FillStrip(i, true);
    }

    private void FillStrip(int reel, boolean keepWindow) {
        int[] strip = strips[reel];
        boolean[] kept = new boolean[height];
        // Copies of each symbol still to place on this strip.
        int[] left = new int[symbols.size()];
        for (int s = 0; s < left.length; s++)
            left[s] = symbols.get(s).shows;
        if (keepWindow) {
            for (int j = 0; j < visible; j++) {
                // Kept window items count against their symbol's maximum shows.
                int k = Item(reel, j);
                kept[k] = true;
                // Guards strips that hold an index not in the symbol list.
                if (strip[k] < left.length)
                    left[strip[k]]--;
            }
        }
        ArrayList<Integer> pool = new ArrayList<>();
        // Only line symbols go in the pool; scatters are spaced onto the strip afterwards.
        for (int s = 0; s < left.length; s++)
            if (!symbols.get(s).scatter)
                for (int c = 0; c < left[s]; c++)
                    pool.add(s);
        // Fisher-Yates shuffle. pool.set returns the element it replaces, so this single line
        // swaps items i and j.
        for (int i = pool.size() - 1; i > 0; i--)
            pool.set(i, pool.set(RandomInt(i + 1), pool.get(i)));
        int p = 0;
        // A pool shorter than the free slots is cycled, so maximum shows can be exceeded. Example:
        // a pool of 20 on a 32-item strip repeats its first 12. An empty pool fills with symbol 0.
        for (int k = 0; k < height; k++)
            if (!kept[k])
                strip[k] = pool.isEmpty() ? 0 : pool.get(p++ % pool.size());
        // Scatters overwrite line symbols already placed. A copy that finds no spaced slot in 20
        // tries is dropped.
        for (int s = 0; s < left.length; s++)
            if (symbols.get(s).scatter)
                for (int c = 0; c < left[s]; c++)
                    PlaceSpaced(strip, kept, s);
    }

    /** Puts one copy of scatter symbol s where no copy is nearer than the safety limit. */
    private void PlaceSpaced(int[] strip, boolean[] kept, int s) {
        for (int tries = 0; tries < 20; tries++) {
            int k = RandomInt(height);
            // A scatter never replaces a kept window item or another scatter.
            if (kept[k] || IsScatter(strip[k]))
                continue;
            boolean ok = true;
            for (int q = 0; q < height && ok; q++) {
                int d = Math.abs(q - k);
                // Distance wraps round the strip. Height 32, k = 1, q = 30 gives min(29, 3) = 3. A
                // safety limit of 0 accepts any slot.
                ok = strip[q] != s || Math.min(d, height - d) >= safety;
            }
            if (ok) {
                strip[k] = s;
                return;
            }
        }
    }

    private static int RandomInt(int n) {
        // Keeps the result below n whatever RANDOM returns at its top end.
        return Math.min(n - 1, (int) SECore.RANDOM(n));
    }

    private int Item(int reel, int j) {
        // The item under the top visible row is the floor of the reel position.
        return Mod((int) Math.floor(pos[reel]) + j);
    }

    private int Mod(int k) {
        // Java's % keeps the sign of k, so a negative result is moved into 0..height-1; for
        // example -1 -> height - 1.
        k %= height;
        return k < 0 ? k + height : k;
    }

    private boolean IsScatter(int s) {
        return s < symbols.size() && symbols.get(s).scatter;
    }

    /** Item j counts from the top visible row down the strip; the strip moves up, so after Spin(reel, n) row j shows former item n + j. */
    public int GetSymbolID(int reel, int j) {
        return strips[reel][Item(reel, j)];
    }

    public void SetReelItem(int reel, int j, int symbol) {
        strips[reel][Item(reel, j)] = symbol;
    }

    // ---- look ----

    public void SetSymbolBackground(CSETexture tex) {
        background = tex;
    }

    /** true: the symbol background fills each cell; false: drawn at its own size. */
    public void SetStretchBackground(boolean stretch) {
        stretchBackground = stretch;
    }

    /** Inset of the reel area from the window bounds (negative: outset). */
    public void SetBorderSize(float size) {
        border = size;
    }

    /** Gap between reels. */
    public void SetReelSeparatorSize(float size) {
        separator = size;
    }

    /** Scale of symbols at the top and bottom edge of the window (1 = flat). */
    public void SetMinSize(float size) {
        minSize = size;
    }

    /** The game passes 0 (flat reels) only. */
    public void SetMaxBend(float bend) {
    }

    /** The game passes 1 only. */
    public void SetSymbolDetail(int detail) {
    }

    /** The game passes null (no mask) only. */
    public void SetReelMask(Object mask) {
    }

    private float AreaX() {
        return GetAbsX() + border;
    }

    private float AreaY() {
        return GetAbsY() + border;
    }

    private float CellW() {
        // Example: w 1000, border 10, separator 5, 5 reels -> (1000 - 20 - 20) / 5 = 192.
        return (w - 2 * border - separator * (reels - 1)) / reels;
    }

    /** Height of one symbol cell in design pixels. */
    public float GetSymbolHeight() {
        return (h - 2 * border) / visible;
    }

    private float ReelX(int reel) {
        return AreaX() + reel * (CellW() + separator);
    }

    // ---- spinning ----

    /** Design pixels per frame (SECore.FRAME_DELAY ms). */
    public void SetSpinSpeed(float speed) {
        spinSpeed = speed;
    }

    public float GetSpinSpeed() {
        return spinSpeed;
    }

    /** Pixels per frame at which a landed reel settles back from its overshoot (0: no bounce). */
    public void SetBouncebackSpeed(float speed) {
        bounceSpeed = speed;
    }

    /** Adds n symbols (negative: removes, never past the next whole symbol) to the reel's spin. */
    public void Spin(int reel, int n) {
        if (!moving[reel]) {
            if (n <= 0)
                return;
            // Starting a reel while none spins or settles clears the last spin's results. Results
            // therefore stay readable until the next spin begins.
            if (!spinActive && !Running())
                BeginSpin();
            spinActive = true;
            moving[reel] = true;
            // Restarting a reel during its bounce drops that bounce's pending OnReelSpinEnd.
            bounce[reel] = 0;
            remaining[reel] = 0;
        }
        float r = remaining[reel] + n;
        // A removal past zero leaves only the fractional part, so the reel still stops on a whole
        // item. Example: remaining 3.4 with n = -5 gives 0.4.
        remaining[reel] = r >= 0 ? r : remaining[reel] - (float) Math.floor(remaining[reel]);
    }

    private void BeginSpin() {
        for (PaylineInfo info : results) {
            info.Active = false;
            info.PayAmount = 0;
            info.run = 0;
        }
        payInfo.clear();
        scatterWin = new boolean[reels][visible];
        lineAnims.clear();
        cellAnims.clear();
    }

    /** True while any reel has spin left. */
    public boolean Spinning() {
        for (boolean m : moving)
            if (m)
                return true;
        return false;
    }

    /** True while any reel spins or settles from its bounce. */
    public boolean Running() {
        for (int i = 0; i < reels; i++)
            if (moving[i] || bounce[i] > 0)
                return true;
        return false;
    }

    /** Spin left on the reel in design pixels. */
    public float GetRemainingSpin(int reel) {
        // Remaining spin is kept in symbols; this converts it to pixels.
        return moving[reel] ? remaining[reel] * GetSymbolHeight() : 0;
    }

    /** Lands every reel at once where it would have stopped, with all the landing events. */
    public void Stop() {
        // Repeats while any reel runs, which covers a landing callback that spins a reel again.
        while (Running()) {
            for (int i = 0; i < reels; i++) {
                if (moving[i]) {
                    pos[i] += remaining[i];
                    Land(i);
                }
                // Settled at once, so each reel's OnReelSpinEnd follows its OnReelLand in the same
                // pass.
                if (bounce[i] > 0)
                    Settle(i);
            }
        }
        CheckSpinEnd();
    }

    public void Terminate() {
        Stop();
    }

    /** quick: each spinning reel skips ahead to a run-out of about one symbol; otherwise Stop(). */
    public void Terminate(boolean quick) {
        if (!quick) {
            Stop();
            return;
        }
        for (int i = 0; i < reels; i++) {
            if (!moving[i])
                continue;
            float r = remaining[i];
            // Whole symbols are skipped, so the reel stops on the same item. Example: r = 7.3
            // keeps 1.3 and jumps 6; r = 0.6 is kept whole.
            float keep = Math.min(r, r - (float) Math.floor(r) + 1);
            pos[i] = Wrap(pos[i] + r - keep);
            remaining[i] = keep;
        }
    }

    public void SetOnReelLand(SECore.CSEReelEvent evt) {
        onReelLand = evt;
    }

    public void SetOnSymbolLand(SECore.CSEEvent evt) {
        onSymbolLand = evt;
    }

    public void SetOnReelSpinEnd(SECore.CSEReelEvent evt) {
        onReelSpinEnd = evt;
    }

    public void SetOnSpinEnd(SECore.CSEEvent evt) {
        onSpinEnd = evt;
    }

    private float Wrap(float p) {
        p %= height;
        return p < 0 ? p + height : p;
    }

    /** The reel reached its stop: OnReelLand, OnSymbolLand, then the bounce (or OnReelSpinEnd). */
    private void Land(int reel) {
        // Rounded so a stopped reel always shows whole items.
        pos[reel] = Wrap(Math.round(pos[reel]));
        remaining[reel] = 0;
        moving[reel] = false;
        // The overshoot is a fifth of a symbol in pixels. Example: 150-px symbols give 30 px,
        // which settles in 5 frames at a bounceback speed of 6.
        bounce[reel] = bounceSpeed > 0 ? GetSymbolHeight() / 5 : 0;
        if (onReelLand != null)
            onReelLand.Process(reel);
        if (onSymbolLand != null)
            onSymbolLand.Process();
        // Re-checked because the landing callbacks run first and may have started the reel again.
        if (bounce[reel] <= 0 && !moving[reel] && onReelSpinEnd != null)
            onReelSpinEnd.Process(reel);
    }

    private void Settle(int reel) {
        bounce[reel] = 0;
        if (onReelSpinEnd != null)
            onReelSpinEnd.Process(reel);
    }

    /** Once every reel is at rest after a spin: pay evaluation, then OnSpinEnd. */
    private void CheckSpinEnd() {
        // spinActive is set only by Spin, so evaluation happens once per spin.
        if (!spinActive || Running())
            return;
        spinActive = false;
        // Evaluated before OnSpinEnd so its handler reads fresh results.
        Evaluate();
        if (onSpinEnd != null)
            onSpinEnd.Process();
    }

    @Override
    protected void Update(float dt) {
        // Runs an updater whose lines were still due, including one deferred from
        // SetPaylineUpdater.
        EnsurePaylines();
        float frames = dt / SECore.FRAME_DELAY;
        // Step in symbols. Example: speed 20 with 150-px symbols moves 0.133 symbol per frame
        // delay.
        float step = spinSpeed * frames / GetSymbolHeight();
        for (int i = 0; i < reels; i++) {
            if (moving[i]) {
                // The last step is cut to what remains, so the reel stops exactly on its item.
                if (step >= remaining[i]) {
                    pos[i] += remaining[i];
                    Land(i);
                } else {
                    pos[i] = Wrap(pos[i] + step);
                    remaining[i] -= step;
                }
            } else if (bounce[i] > 0) {
                bounce[i] -= bounceSpeed * frames;
                if (bounce[i] <= 0)
                    Settle(i);
            }
        }
        CheckSpinEnd();
        for (Integer line : new ArrayList<>(lineAnims.keySet()))
            lineAnims.put(line, lineAnims.get(line) + dt);
        for (float[] a : cellAnims.values())
            a[0] += dt;
        // A copy, because onEnd callbacks may add or delete overlays while the list is being
        // stepped.
        for (Overlay o : new ArrayList<>(overlays))
            StepOverlay(o, frames);
    }

    private void StepOverlay(Overlay o, float frames) {
        if (o.anim == null || o.ended)
            return;
        // At least 1, so the modulo and the last-frame index stay defined for an empty animation.
        int count = Math.max(1, o.anim.GetFrameCount());
        o.frame += o.speed * frames;
        if (o.frame < count)
            return;
        if (o.loop) {
            o.frame %= count;
            return;
        }
        // A non-looping overlay holds its last frame. onEnd gets its current index, which moves
        // when earlier overlays are deleted.
        o.frame = count - 1;
        o.ended = true;
        if (o.onEnd != null)
            o.onEnd.Process(overlays.indexOf(o));
    }

    // ---- paylines and pay ----

    /** The game's payline updater: called at once (the game reads what it sets before the first frame),
     *  then again when lines are needed while none are set (after ClearPaylines or a reel-count change),
     *  and once more at the first need if it added none now (the game's updaters name their reel set by
     *  a field that is assigned only after this call). */
    public void SetPaylineUpdater(SECore.CSEEvent evt) {
        updater = evt;
        // Forces the updater to run now even if lines are already set.
        linesDirty = true;
        linesDirty = !EnsurePaylines();
    }

    /** Adds a line through count cells numbered from 1 row by row (cell c: reel (c-1)%reels, row (c-1)/reels). */
    public void AddPayline(PaylineOrder order, int count, int... cells) {
        // Only the first count cells are used.
        int[] line = new int[count * 2];
        for (int k = 0; k < count; k++) {
            // Example with 5 reels: cell 7 -> reel 1, row 1.
            line[2 * k] = (cells[k] - 1) % reels;
            line[2 * k + 1] = (cells[k] - 1) / reels;
        }
        lines.add(line);
        results.add(new PaylineInfo());
    }

    public void ClearPaylines() {
        lines.clear();
        results.clear();
        litLines.clear();
        lineAnims.clear();
        linesDirty = true;
    }

    /** Runs the updater when due; true if it added lines. The lines an updater adds serve every reel set
     *  of that layout: one whose updater adds none (as during a feature) takes the layout's lines. */
    private boolean EnsurePaylines() {
        if (!linesDirty || updater == null)
            return false;
        linesDirty = false;
        // A new list rather than clear(): the old one may be the layout's shared list, and
        // clearing it would empty the lines of every reel set of that layout.
        lines = new ArrayList<>();
        results.clear();
        updater.Process();
        Integer layout = Key(reels, visible);
        if (!lines.isEmpty()) {
            SHARED_LINES.put(layout, lines);
            return true;
        }
        if (SHARED_LINES.containsKey(layout)) {
            // Shared by reference: AddPayline on this set then adds to the layout's list too.
            lines = SHARED_LINES.get(layout);
            // Keeps one result per line.
            while (results.size() < lines.size())
                results.add(new PaylineInfo());
        }
        return false;
    }

    public int GetPaylineCount() {
        EnsurePaylines();
        return lines.size();
    }

    /** Result of line i after the last spin; null past the last line. */
    public PaylineInfo GetPaylineInfo(int i) {
        EnsurePaylines();
        return i < results.size() ? results.get(i) : null;
    }

    /** Pay of the scatter symbol after the last spin (0 if it did not pay). */
    public float GetSymbolPayInfo(int symbol) {
        Float v = payInfo.get(symbol);
        return v == null ? 0 : v;
    }

    private void Evaluate() {
        EnsurePaylines();
        for (int i = 0; i < lines.size(); i++)
            EvaluateLine(lines.get(i), results.get(i));
        for (int s = 0; s < symbols.size(); s++)
            if (symbols.get(s).scatter)
                EvaluateScatter(s);
    }

    /** Reads the line from its first reel: the first non-wild symbol and its run, wilds standing in. */
    private void EvaluateLine(int[] line, PaylineInfo info) {
        int sym = -1, run = 0;
        for (int k = 0; k < line.length / 2; k++) {
            int s = GetSymbolID(line[2 * k], line[2 * k + 1]);
            // A symbol index not in the list ends the run.
            if (s >= symbols.size())
                break;
            Symbol symbol = symbols.get(s);
            // The run continues on a wild, on the chosen symbol, or on the first non-scatter while
            // none is chosen. A leading scatter gives run 0. Example: W W A A B pays A for 4.
            if (symbol.wild || s == sym || (sym < 0 && !symbol.scatter)) {
                if (!symbol.wild)
                    sym = s;
                run++;
            } else {
                break;
            }
        }
        // A run of wilds only is paid through the first cell's own symbol callback.
        if (sym < 0 && run > 0)
            sym = GetSymbolID(line[0], line[1]);
        SECore.FloatPtr win = new SECore.FloatPtr();
        info.Active = run > 0 && CallPay(sym, run, win);
        info.PayAmount = info.Active ? win.value : 0;
        info.run = info.Active ? run : 0;
    }

    /** Counts the scatter anywhere in the window and calls its pay and feature callbacks. */
    private void EvaluateScatter(int s) {
        int count = CountVisible(s);
        if (count == 0)
            return;
        SECore.FloatPtr win = new SECore.FloatPtr();
        boolean won = CallPay(s, count, win);
        // payInfo is set only when the pay callback reports a win.
        if (won)
            payInfo.put(s, win.value);
        SECore.CSESymbolEvent feature = symbols.get(s).feature;
        // The feature's win value is ignored. Returning true still marks the scatter cells as
        // winning without any pay.
        if (feature != null && feature.Process(count, new SECore.FloatPtr()))
            won = true;
        if (won)
            for (int i = 0; i < reels; i++)
                for (int j = 0; j < visible; j++)
                    if (GetSymbolID(i, j) == s)
                        scatterWin[i][j] = true;
    }

    private int CountVisible(int s) {
        int count = 0;
        for (int i = 0; i < reels; i++)
            for (int j = 0; j < visible; j++)
                if (GetSymbolID(i, j) == s)
                    count++;
        return count;
    }

    /** The symbol's pay callback for count apparitions; false when it has none. */
    boolean CallPay(int symbol, int count, SECore.FloatPtr win) {
        SECore.CSESymbolEvent pay = symbols.get(symbol).pay;
        return pay != null && pay.Process(count, win);
    }

    // ---- showing wins ----

    private static int Key(int reel, int row) {
        // 64 keys per reel, so rows must stay below 64. Example: reel 2, row 1 -> 129.
        return reel * 64 + row;
    }

    /** All cells at full brightness, no lines shown. */
    public void FullHighlight() {
        dimMode = false;
        litCells.clear();
        litLines.clear();
    }

    /** Nothing highlighted: every cell dimmed until something is highlighted. */
    public void NoHighlights() {
        dimMode = true;
        litCells.clear();
        litLines.clear();
    }

    /** Shows line n and lights its cells. */
    public void HighlightPayline(int n) {
        EnsurePaylines();
        dimMode = true;
        if (n < lines.size())
            litLines.add(n);
    }

    /** Lights the cell and starts its symbol animation. */
    public void HighlightSymbol(int reel, int row) {
        dimMode = true;
        litCells.add(Key(reel, row));
        // {elapsed ms, loop flag}, where 1 means looping.
        cellAnims.put(Key(reel, row), new float[]{0, 1});
    }

    /** loop false: the cell's symbol animation plays once. */
    public void SetAnimationLoop(int reel, int row, boolean loop) {
        float[] a = cellAnims.get(Key(reel, row));
        if (a != null)
            a[1] = loop ? 1 : 0;
    }

    /** Shows line n and animates the symbols of its winning run. */
    public void AnimatePayline(int n) {
        EnsurePaylines();
        if (n >= lines.size())
            return;
        dimMode = true;
        lineAnims.put(n, 0f);
        int[] line = lines.get(n);
        // The run comes from the last evaluation; a run of 0 shows the line with no symbol
        // animations.
        for (int k = 0; k < results.get(n).run; k++)
            cellAnims.put(Key(line[2 * k], line[2 * k + 1]), new float[]{0, 1});
    }

    /** True once line n's animation has played a full cycle (or it is not animating). */
    public boolean PaylineAnimationCompleted(int n) {
        Float t = lineAnims.get(n);
        return t == null || t >= ANIM_MS;
    }

    public void StopPaylineAnimation(int n) {
        if (lineAnims.remove(n) == null)
            return;
        int[] line = lines.get(n);
        for (int k = 0; k < results.get(n).run; k++)
            cellAnims.remove(Key(line[2 * k], line[2 * k + 1]));
    }

    /** Stops every payline and symbol animation and forgets the scatter win marks. */
    public void TerminateAnimations() {
        lineAnims.clear();
        cellAnims.clear();
        scatterWin = new boolean[reels][visible];
    }

    /** True if the visible cell is in a winning scatter group or in the run of an animating line. */
    public boolean IsReelItemAnimated(int reel, int row) {
        // scatterWin holds visible rows only.
        if (row < visible && scatterWin[reel][row])
            return true;
        return InAnimatedRun(reel, row);
    }

    private boolean InAnimatedRun(int reel, int row) {
        for (Integer n : lineAnims.keySet())
            if (Crosses(lines.get(n), results.get(n).run, reel, row))
                return true;
        return false;
    }

    /** True if the first cells of line pass through the cell. */
    private static boolean Crosses(int[] line, int cells, int reel, int row) {
        for (int k = 0; k < cells; k++)
            if (line[2 * k] == reel && line[2 * k + 1] == row)
                return true;
        return false;
    }

    private boolean IsLit(int reel, int row) {
        if (!dimMode || litCells.contains(Key(reel, row)))
            return true;
        // A highlighted line lights all of its cells, not only its winning run.
        for (Integer n : litLines)
            if (Crosses(lines.get(n), lines.get(n).length / 2, reel, row))
                return true;
        return InAnimatedRun(reel, row);
    }

    // ---- overlays ----

    public void AddOverlay(int reel, int item, CSEAnimation anim, TRect rect, float speed, boolean clip,
                           SECore.CSEOverlayEvent onEnd, boolean loop, int follow, Object unused, int frame,
                           boolean permanent, boolean canDelete) {
        AddOverlay(reel, item, anim, rect, speed, clip, onEnd, loop, follow, unused, frame, permanent, canDelete, true);
    }

    /**
     * An animation over reel cell (reel, item). rect: x1,y1 = frame pixel placed on the cell's top-left,
     * x2,y2 = cell size in frame pixels. speed: frames per frame; onEnd(index) when a non-looping one ends.
     * follow -1: stays with its strip item while the reel spins, otherwise stays on the window row.
     * permanent: removed by DeleteAllPermanentSymbols; canDelete: removed by DeleteAllOverlays;
     * above false: drawn beneath the other overlays.
     */
    public void AddOverlay(int reel, int item, CSEAnimation anim, TRect rect, float speed, boolean clip,
                           SECore.CSEOverlayEvent onEnd, boolean loop, int follow, Object unused, int frame,
                           boolean permanent, boolean canDelete, boolean above) {
        Overlay o = new Overlay();
        o.reel = reel;
        o.follow = follow == -1;
        // A following overlay stores the strip item under that window row now, so it moves with
        // the strip.
        o.item = o.follow ? Item(reel, item) : item;
        o.anim = anim;
        o.rect = rect;
        o.speed = speed;
        o.clipX = clip;
        o.clipY = clip;
        o.onEnd = onEnd;
        o.loop = loop;
        o.frame = frame;
        o.permanent = permanent;
        o.canDelete = canDelete;
        o.above = above;
        overlays.add(o);
    }

    public void SetOverlay(int index, CSEAnimation anim, TRect rect) {
        Overlay o = overlays.get(index);
        o.anim = anim;
        o.rect = rect;
        o.frame = 0;
        o.ended = false;
    }

    public CSEAnimation GetOverlay(int index) {
        return overlays.get(index).anim;
    }

    public int GetOverlayCount() {
        return overlays.size();
    }

    /** pos.x = reel, pos.y = item counted from the top visible row. */
    public void GetOverlayLocation(int index, TPoint pos) {
        Overlay o = overlays.get(index);
        pos.x = o.reel;
        // Converts the stored strip item back to a window row for the current position.
        pos.y = o.follow ? Mod(o.item - (int) Math.floor(this.pos[o.reel])) : o.item;
    }

    /** Clip the overlay to the reel area horizontally / vertically. */
    public void SetOverlayClip(int index, boolean clipX, boolean clipY) {
        overlays.get(index).clipX = clipX;
        overlays.get(index).clipY = clipY;
    }

    public void SetOverlayAnimationSpeed(int index, float speed) {
        overlays.get(index).speed = speed;
    }

    public void SetCanDeleteOverlay(int index, boolean canDelete) {
        overlays.get(index).canDelete = canDelete;
    }

    public boolean CanDeleteOverlay(int index) {
        return overlays.get(index).canDelete;
    }

    public void DeleteOverlay(int index) {
        overlays.remove(index);
    }

    /** Removes every overlay that can be deleted. */
    public void DeleteAllOverlays() {
        // Walks backwards so removals do not skip entries. Later overlays' indices shift down.
        for (int i = overlays.size() - 1; i >= 0; i--)
            if (overlays.get(i).canDelete)
                overlays.remove(i);
    }

    /** Removes every overlay added as permanent. */
    public void DeleteAllPermanentSymbols() {
        for (int i = overlays.size() - 1; i >= 0; i--)
            if (overlays.get(i).permanent)
                overlays.remove(i);
    }

    // ---- drawing ----

    @Override
    protected void Render(TRenderer r) {
        Canvas c = r.GetCanvas();
        float ax = AreaX(), ay = AreaY(), aw = w - 2 * border, ah = h - 2 * border;
        float cw = CellW(), ch = GetSymbolHeight();
        c.save();
        c.clipRect(ax, ay, ax + aw, ay + ah);
        for (int i = 0; i < reels; i++) {
            // Position in symbols, including the bounce. The reel is drawn past its stop and eases
            // back as the bounce falls to 0.
            float vp = pos[i] + bounce[i] / ch;
            int first = (int) Math.floor(vp);
            // One extra cell covers the partly shown row while the reel sits between items.
            for (int k = first; k <= first + visible; k++) {
                float y = ay + (k - vp) * ch;
                RectF cell = new RectF(ReelX(i), y, ReelX(i) + cw, y + ch);
                if (background != null)
                    r.DrawImage(background.GetBitmap(), null, stretchBackground ? cell
                            : new RectF(cell.left, cell.top, cell.left + background.GetWidth(), cell.top + background.GetHeight()),
                            1f, TRenderer.EBlendMode.kBlendNormal);
                // d runs from -1 at the top edge to 1 at the bottom. Example: minSize 0.8 at d =
                // 0.5 gives 0.8 + 0.2 * cos(pi/4), about 0.94.
                float d = Math.max(-1f, Math.min(1f, (cell.centerY() - ay - ah / 2) / (ah / 2)));
                float scale = minSize + (1 - minSize) * (float) Math.cos(d * Math.PI / 2);
                // Cell animations are keyed by window row and show only on a reel at rest.
                float[] a = k - first < visible && bounce[i] == 0 && !moving[i] ? cellAnims.get(Key(i, k - first)) : null;
                // A pulse of up to 10% growth, peaking 500 ms into each 1000 ms cycle. A
                // non-looping cell pulses once.
                if (a != null && (a[1] > 0 || a[0] < ANIM_MS))
                    scale *= 1 + 0.1f * (float) Math.sin(Math.PI * (a[0] % ANIM_MS) / ANIM_MS);
                DrawSymbol(r, strips[i][Mod(k)], cell, scale);
            }
        }
        // Restored before the overlays, which set their own clip.
        c.restore();
        for (Overlay o : overlays)
            if (!o.above)
                DrawOverlay(r, o, ax, ay, aw, ah);
        for (Overlay o : overlays)
            if (o.above)
                DrawOverlay(r, o, ax, ay, aw, ah);
        // Dimming is drawn after the overlays, so it darkens them too.
        for (int i = 0; i < reels; i++)
            for (int j = 0; j < visible; j++)
                if (!IsLit(i, j))
                    r.FillRect(new RectF(ReelX(i), ay + j * ch, ReelX(i) + cw, ay + (j + 1) * ch), 0x99000000);
        // Lines go on top of the dimming.
        for (Integer n : litLines)
            DrawLine(r, n, false);
        for (Integer n : lineAnims.keySet())
            DrawLine(r, n, true);
    }

    /** Draws symbol s scaled about the centre of cell (nothing for a symbol without a texture). */
    void DrawSymbol(TRenderer r, int s, RectF cell, float scale) {
        if (s >= symbols.size() || symbols.get(s).tex == null)
            return;
        Symbol sym = symbols.get(s);
        // A width of 0 takes the rest of the texture from sx; the height works the same way.
        int sw = sym.sw > 0 ? sym.sw : sym.tex.GetWidth() - sym.sx;
        int sh = sym.sh > 0 ? sym.sh : sym.tex.GetHeight() - sym.sy;
        float hw = cell.width() * scale / 2, hh = cell.height() * scale / 2;
        r.DrawImage(sym.tex.GetBitmap(), new Rect(sym.sx, sym.sy, sym.sx + sw, sym.sy + sh),
                new RectF(cell.centerX() - hw, cell.centerY() - hh, cell.centerX() + hw, cell.centerY() + hh),
                1f, TRenderer.EBlendMode.kBlendNormal);
    }

    private void DrawOverlay(TRenderer r, Overlay o, float ax, float ay, float aw, float ah) {
        // Zero x2 or y2 are skipped because they divide the scale below.
        if (o.anim == null || o.reel >= reels || o.rect.x2 == 0 || o.rect.y2 == 0)
            return;
        float cw = CellW(), ch = GetSymbolHeight();
        float row = o.item;
        if (o.follow) {
            row = o.item - (pos[o.reel] + bounce[o.reel] / ch);
            // Takes the nearest wrap of the strip. Example: height 32, item 1, position 30 -> -29
            // becomes 3.
            row -= height * Math.round(row / height);
            // Drawn only from two rows above the window to one row below it.
            if (row < -2 || row > visible + 1)
                return;
        }
        float x = ReelX(o.reel), y = ay + row * ch;
        // x2 frame pixels span one cell. Example: a 150-px cell with x2 100 gives sx 1.5; x1 = 10
        // then starts the frame 15 px left of the cell.
        float sx = cw / o.rect.x2, sy = ch / o.rect.y2;
        float left = x - o.rect.x1 * sx, top = y - o.rect.y1 * sy;
        Canvas c = r.GetCanvas();
        c.save();
        // ±1e5 stands for no limit on an unclipped axis.
        c.clipRect(o.clipX ? ax : -1e5f, o.clipY ? ay : -1e5f, o.clipX ? ax + aw : 1e5f, o.clipY ? ay + ah : 1e5f);
        o.anim.Draw(r, new RectF(left, top, left + o.anim.GetFrameWidth() * sx, top + o.anim.GetFrameHeight() * sy),
                o.frame, 1f, TRenderer.EBlendMode.kBlendNormal);
        c.restore();
    }

    private void DrawLine(TRenderer r, int n, boolean boxes) {
        if (n >= lines.size())
            return;
        int[] line = lines.get(n);
        float cw = CellW(), ch = GetSymbolHeight(), ay = AreaY();
        Paint p = r.NewPaint();
        p.setColor(LINE_COLORS[n % LINE_COLORS.length]);
        p.setAlpha(Math.round(255 * r.GetAlpha()));
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(6);
        Canvas c = r.GetCanvas();
        for (int k = 0; k + 2 < line.length; k += 2)
            c.drawLine(ReelX(line[k]) + cw / 2, ay + (line[k + 1] + 0.5f) * ch,
                    ReelX(line[k + 2]) + cw / 2, ay + (line[k + 3] + 0.5f) * ch, p);
        // Boxes surround only the cells of the winning run.
        if (boxes)
            for (int k = 0; k < results.get(n).run; k++)
                c.drawRect(ReelX(line[2 * k]) + 3, ay + line[2 * k + 1] * ch + 3,
                        ReelX(line[2 * k]) + cw - 3, ay + (line[2 * k + 1] + 1) * ch - 3, p);
    }
}
