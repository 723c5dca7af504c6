package com.wm.priberix.preference;

import android.content.Context;

/**
 * The application context, set once by the application at start for code that has none at hand.
 */
public class Global {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
