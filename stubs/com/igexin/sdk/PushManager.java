/* Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: no push service is reached, so no client id,
   message or notification ever arrives. */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    /** The result code of setTag when the push service has not started. */
    public static final int TAG_NOT_INITIALIZED = 20001;

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public int setTag(Context context, Tag[] tags) {
        return TAG_NOT_INITIALIZED;
    }
}
