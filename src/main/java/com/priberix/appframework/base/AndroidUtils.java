package com.priberix.appframework.base;

import android.app.Application;

public class AndroidUtils {

    private static Application application;

    /**
     * The running Application, taken from the framework's current activity thread on first use.
     */
    public static Application getApplication() {
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
        return application;
    }
}
