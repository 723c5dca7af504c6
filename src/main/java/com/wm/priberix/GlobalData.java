package com.wm.priberix;

/**
 * Values pages share while the app runs: the user's vote count of the vote activity last shown.
 */
public class GlobalData {

    private static final GlobalData INSTANCE = new GlobalData();

    public long userPlayTimes;

    public static GlobalData getInstance() {
        return INSTANCE;
    }
}
