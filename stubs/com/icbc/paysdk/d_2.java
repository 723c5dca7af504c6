/* Stand-in for the ICBC pay SDK (com.icbc.paysdk), which no registry serves; the code names its obfuscated classes, so the
   stand-in carries those names (a_2: the API, d_2: the result handler, c.b_2: a request, c.c: a response, c.d: an error,
   a.a_2: the pay hosts). No ICBC app or page is reachable: nothing is sent, and a result intent is answered with an error,
   so nothing is paid. */
package com.icbc.paysdk;

import com.icbc.paysdk.c.c;
import com.icbc.paysdk.c.d;

public interface d_2 {
    void onResp(c resp);

    void onErr(d err);
}
