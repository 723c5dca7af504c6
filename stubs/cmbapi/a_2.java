/* Stand-in for the China Merchants Bank pay SDK (cmbapi), which no registry serves; the code names its obfuscated classes, so
   the stand-in carries those names (a_2: the API, b_2: its factory, e: the result handler, g: a request, h: a response). No CMB
   app is there: the API reports it unavailable, sends nothing and hands on no response, so nothing is paid. */
package cmbapi;

import android.content.Intent;

public interface a_2 {
    /** Whether the CMB app can take a payment. */
    boolean a();

    /** Reads a CMB response out of an intent and hands it to the handler. */
    void a(Intent intent, e handler);

    /** Sends a payment request to the CMB app. */
    void a(g request);
}
