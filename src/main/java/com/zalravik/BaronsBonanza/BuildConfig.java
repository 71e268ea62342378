package com.zalravik.BaronsBonanza;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
