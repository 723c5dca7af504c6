package com.symetor.framework.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity in front (the last one resumed and not yet destroyed) through the module's
 * Application, from the moment the module starts (CloudAuthenticationApplication.onCreate).
 */
public class CcbActivityManager implements Application.ActivityLifecycleCallbacks {

    private static CcbActivityManager sInstance;

    private Application mApplication;
    private WeakReference<Activity> mTop = new WeakReference<Activity>(null);

    private CcbActivityManager() {
    }

    public static synchronized CcbActivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new CcbActivityManager();
        }
        Application application = CcbApplication.getInstance();
        if (sInstance.mApplication != application && application != null) {
            sInstance.mApplication = application;
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public Activity getTopActivity() {
        return mTop.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mTop = new WeakReference<Activity>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mTop = new WeakReference<Activity>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mTop.get() == activity) {
            mTop = new WeakReference<Activity>(null);
        }
    }
}
