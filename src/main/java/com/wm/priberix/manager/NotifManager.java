/*
 * Holds one lazily built instance keeping the application context; apart from getInstance it
 * exposes no methods.
 */
package com.wm.priberix.manager;

import android.content.Context;

/**
 * Des:消息
 */
public class NotifManager {

    private static NotifManager instance;
    private Context ctx;

    public static NotifManager getInstance(Context context) {
        if (instance == null) {
            instance = new NotifManager(context.getApplicationContext());
        }
        return instance;
    }

    private NotifManager(Context context) {
        this.ctx = context;
    }
}
