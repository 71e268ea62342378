package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TWindow;

/** Visitor for TWindow.ForEachChild: OnProcess is called with each child and Caller. */
public class CSEWindowSpider {
    /**
     * Set before the walk. Each OnProcess call receives it as its second argument.
     */
    public TWindow Caller;
    public SECore.CSEWindowEvent OnProcess;
}
