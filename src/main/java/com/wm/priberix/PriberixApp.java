package com.wm.priberix;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

/**
 * The Application that the manifest names. Tinker (the hot-fix loader, not served here) would load
 * {@link PriberixApplication}, the app's DefaultApplicationLike, by name; this creates it directly,
 * with hot fixes off, and hands it the Application's calls.
 */
public class PriberixApp extends Application {

    /** Tinker's flag for "no patch loading". */
    private static final int TINKER_DISABLE = 0;

    private PriberixApplication applicationLike;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        applicationLike = new PriberixApplication(this, TINKER_DISABLE, false,
                SystemClock.elapsedRealtime(), System.currentTimeMillis(), null);
        applicationLike.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationLike.onCreate();
    }
}
