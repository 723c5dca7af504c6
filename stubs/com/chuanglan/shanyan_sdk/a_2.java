/* Stand-in for the Shanyan one-tap sign-in SDK (com.chuanglan.shanyan_sdk), which no registry serves; the code names its
   obfuscated classes, so the stand-in carries those names (a_2: the API, e.a_2: the auth page config and a_3 its builder,
   d.*: the listeners). No carrier service is reachable: every call answers with the failure code 1023, so sign-in goes the
   other way. */
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.d.b_2;
import com.chuanglan.shanyan_sdk.d.c;
import com.chuanglan.shanyan_sdk.d.e;
import com.chuanglan.shanyan_sdk.d.f;

public class a_2 {
    /** The SDK's code for a failed call. */
    public static final int CODE_FAILED = 1023;
    private static final String NOT_AVAILABLE = "one-tap sign-in is not available";

    private static final a_2 INSTANCE = new a_2();
    private com.chuanglan.shanyan_sdk.e.a_2 mConfig;

    public static a_2 a() {
        return INSTANCE;
    }

    /** Debug logging on or off. */
    public void a(boolean debug) {
    }

    /** Initialises the SDK. */
    public void a(Context context, String appId, String appKey, c listener) {
        listener.a(CODE_FAILED, NOT_AVAILABLE);
    }

    /** Pre-fetches the phone number. */
    public void a(b_2 listener) {
        listener.a(CODE_FAILED, NOT_AVAILABLE);
    }

    /** Sets the auth page config. */
    public void a(com.chuanglan.shanyan_sdk.e.a_2 config) {
        mConfig = config;
    }

    /** Opens the auth page; the one-tap result would follow on the second listener. */
    public void a(boolean finishOnSuccess, f openListener, e oneKeyLoginListener) {
        openListener.a(CODE_FAILED, NOT_AVAILABLE);
    }

    /** Closes the auth page. */
    public void d() {
    }
}
