package com.zalravik.iEngine;

import android.graphics.Canvas;

import com.zalravik.SpinEngine.CSEWindowSpider;

import java.util.ArrayList;

/** Base window: bounds relative to the parent, children back to front, enabled, alpha, draw, tick, input. */
public class TWindow {
    public enum EDepth { kOneHigher }

    /**
     * x and y are relative to the parent. Absolute positions add up the offsets of all parents.
     */
    protected float x, y, w, h;
    protected TWindow parent;
    protected final ArrayList<TWindow> children = new ArrayList<>();
    protected boolean enabled = true;
    protected float alpha = 1f;

    /**
     * A window at 10 under a parent at 100 is at 110, and the recursion climbs the whole chain.
     */
    public float GetAbsX() {
        return parent == null ? x : parent.GetAbsX() + x;
    }

    public float GetAbsY() {
        return parent == null ? y : parent.GetAbsY() + y;
    }

    /** Detaches child from its old parent and puts it on top of this window's children. */
    public void AdoptChild(TWindow child) {
        // Keeps a window in at most one children list.
        if (child.parent != null)
            child.parent.RemoveChild(child);
        child.parent = this;
        // Appended last, so it draws last (on top) and is the first one tried for presses.
        children.add(child);
    }

    public void RemoveChild(TWindow child) {
        if (children.remove(child))
            child.parent = null;
    }

    /** Position of child in the z-order (0 = back), -1 if not a child. */
    public int IndexOfChild(TWindow child) {
        return children.indexOf(child);
    }

    /** Moves an existing child to z-order position index (clamped). */
    public void MoveChild(TWindow child, int index) {
        // A window that is not a child is left where it is.
        if (!children.remove(child))
            return;
        // Clamped after the removal, so an index past the end puts the child on top.
        children.add(Math.max(0, Math.min(index, children.size())), child);
    }

    public TWindow GetParent() {
        return parent;
    }

    /** Identity comparison. */
    public boolean Equals(TWindow other) {
        return this == other;
    }

    /** Calls spider.OnProcess(child, spider.Caller) for each child (and their children if recursive). */
    public void ForEachChild(CSEWindowSpider spider, boolean recursive) {
        // Iterates over a copy, so callbacks may add or remove children without a
        // ConcurrentModificationException.
        for (TWindow c : new ArrayList<>(children)) {
            if (spider.OnProcess != null)
                spider.OnProcess.Process(c, spider.Caller);
            if (recursive)
                c.ForEachChild(spider, true);
        }
    }

    public boolean IsEnabled() {
        return enabled;
    }

    public void Enable() {
        enabled = true;
    }

    public void Disable() {
        enabled = false;
    }

    public void Draw() {
        Draw(TRenderer.GetInstance());
    }

    public void Draw(TRenderer r) {
        if (!enabled)
            return;
        Canvas c = r.GetCanvas();
        // Pushed before the children draw, so their alpha is multiplied by this window's.
        r.PushAlpha(alpha);
        // save/restore keeps ApplyTransform's canvas changes away from sibling windows.
        c.save();
        ApplyTransform(r);
        Render(r);
        // A copy, because drawing a child may change the list.
        for (TWindow child : new ArrayList<>(children))
            child.Draw(r);
        c.restore();
        r.PopAlpha();
    }

    protected void ApplyTransform(TRenderer r) {
    }

    /** Draws the window's own content at GetAbsX(), GetAbsY(), w, h. */
    protected void Render(TRenderer r) {
    }

    /** dt = ms since the last frame. */
    public void Tick(float dt) {
        if (!enabled)
            return;
        Update(dt);
        // A copy. The parent check skips children that an earlier Tick in this pass moved or
        // removed.
        for (TWindow child : new ArrayList<>(children))
            if (child.parent == this)
                child.Tick(dt);
    }

    protected void Update(float dt) {
    }

    /** Gives a press at absolute (px,py) to the topmost window that takes it; returns that window or null.
     *  An enabled modal child takes every press that reaches it, inside or outside its bounds. */
    public TWindow DispatchMouseDown(float px, float py) {
        // Last child first, so the topmost in draw order gets the press.
        for (int i = children.size() - 1; i >= 0; i--) {
            TWindow c = children.get(i);
            if (!c.enabled)
                continue;
            if (c.Contains(px, py)) {
                TWindow taken = c.DispatchMouseDown(px, py);
                if (taken != null)
                    return taken;
            }
            // A modal child ends the search even when the press is outside it or it did not take
            // the press.
            if (c.IsModal())
                return c;
        }
        // Reached only when no child took the press. The coordinates truncate to whole pixels.
        if (OnMouseDown(new TPoint((int) (px - GetAbsX()), (int) (py - GetAbsY()))))
            return this;
        return null;
    }

    /** Forwards a move at absolute (px,py) to OnMouseMove in window coordinates. */
    public void DispatchMouseMove(float px, float py) {
        OnMouseMove(new TPoint((int) (px - GetAbsX()), (int) (py - GetAbsY())));
    }

    /** Forwards a release at absolute (px,py) to OnMouseUp in window coordinates. */
    public void DispatchMouseUp(float px, float py) {
        // inside tells whether the release ended over the window, so a press dragged off can be
        // told apart.
        OnMouseUp(new TPoint((int) (px - GetAbsX()), (int) (py - GetAbsY())), Contains(px, py));
    }

    /** p is relative to the window's top-left. */
    protected boolean OnMouseDown(TPoint p) {
        return false;
    }

    protected void OnMouseMove(TPoint p) {
    }

    protected void OnMouseUp(TPoint p, boolean inside) {
    }

    public boolean Contains(float px, float py) {
        float ax = GetAbsX(), ay = GetAbsY();
        // Half-open bounds, as in TRect.Contains.
        return px >= ax && py >= ay && px < ax + w && py < ay + h;
    }

    protected boolean IsModal() {
        return false;
    }

    protected void OnDestroy() {
    }

    /** Runs OnDestroy, then detaches the window from its parent (SECore.DestroyGameWindow). */
    public void Destroy() {
        // OnDestroy runs while the window is still attached, so it can still reach its parent.
        OnDestroy();
        if (parent != null)
            parent.RemoveChild(this);
    }
}
