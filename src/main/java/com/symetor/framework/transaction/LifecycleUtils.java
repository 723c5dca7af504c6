package com.symetor.framework.transaction;

import android.app.Activity;

/**
 * Whether an activity can still show a dialog.
 */
public class LifecycleUtils {

    public static boolean isFinished(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
