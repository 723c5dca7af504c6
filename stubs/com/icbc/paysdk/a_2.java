/* Stand-in for the ICBC pay SDK (com.icbc.paysdk), which no registry serves; the code names its obfuscated classes, so the
   stand-in carries those names (a_2: the API, d_2: the result handler, c.b_2: a request, c.c: a response, c.d: an error,
   a.a_2: the pay hosts). No ICBC app or page is reachable: nothing is sent, and a result intent is answered with an error,
   so nothing is paid. */
package com.icbc.paysdk;

import android.app.Activity;
import android.content.Intent;

import com.icbc.paysdk.c.b_2;
import com.icbc.paysdk.c.d;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    /** Sends a payment to ICBC: none is reachable here, so nothing is sent. */
    public void a(Activity activity, b_2 request) {
    }

    /** No ICBC result can be in the intent: the handler hears an error. */
    public void a(Intent intent, d_2 handler) {
        handler.onErr(new d("no ICBC pay result"));
    }
}
