package com.wm.priberix;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
