/*
 * Keeps a weak reference to the most recently resumed activity in a process-wide singleton.
 * PriberixApplication sets it on every resume, and getActivity returns null if none was set or it
 * was collected.
 */
package com.wm.priberix;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class CurrentActivityHolder {

    private static CurrentActivityHolder INSTANCE = new CurrentActivityHolder();

    private CurrentActivityHolder(){
    }

    public static CurrentActivityHolder getInstance() {
        return INSTANCE;
    }

    private WeakReference<Activity> activityRef;

    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }
}
