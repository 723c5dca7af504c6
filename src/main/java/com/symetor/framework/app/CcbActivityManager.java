package com.symetor.framework.app;

import android.app.Activity;

import com.wm.priberix.CurrentActivityHolder;

/**
 * The activity in front for the bank module: the host app tracks it (CurrentActivityHolder, set as
 * each activity resumes).
 */
public class CcbActivityManager {

    private static CcbActivityManager sInstance;

    private CcbActivityManager() {
    }

    public static synchronized CcbActivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new CcbActivityManager();
        }
        return sInstance;
    }

    public Activity getTopActivity() {
        return CurrentActivityHolder.getInstance().getActivity();
    }
}
