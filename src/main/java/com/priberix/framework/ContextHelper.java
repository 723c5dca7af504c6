package com.priberix.framework;

import android.content.Context;

/**
 * Holds the application context for module code that has no page or view at hand. The
 * application sets it once at start (PriberixApplication.initData).
 */
public class ContextHelper {

    private static class ContextHelperHolder {
        private static final ContextHelper instance = new ContextHelper();
    }

    public static ContextHelper getInstance() {
        return ContextHelperHolder.instance;
    }

    private Context applicationContext;

    private ContextHelper() {
    }

    public void init(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            applicationContext = app != null ? app : context;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
