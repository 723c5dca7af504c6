/* Stand-in for Tinker (com.tencent.tinker), the hot-fix SDK, which no registry serves: the application-like delegation
   works (TinkerApplication creates the delegate and hands its lifecycle on), but no patch is ever loaded or applied here:
   Tinker reports no patch loaded, and a received patch is answered by the listener check and a failed result. */
package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public abstract class ApplicationLike {
    private final Application mApplication;
    private final long mApplicationStartElapsedTime;

    public ApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        mApplication = application;
        mApplicationStartElapsedTime = applicationStartElapsedTime;
    }

    public Application getApplication() { return mApplication; }

    public long getApplicationStartElapsedTime() { return mApplicationStartElapsedTime; }

    public void onCreate() { }

    public void onBaseContextAttached(Context base) { }

    public void onTerminate() { }

    public void onLowMemory() { }

    public void onTrimMemory(int level) { }

    public void onConfigurationChanged(Configuration newConfig) { }
}
