/* Stand-in for the China Merchants Bank pay SDK (cmbapi), which no registry serves; the code names its obfuscated classes, so
   the stand-in carries those names (a_2: the API, b_2: its factory, e: the result handler, g: a request, h: a response). No CMB
   app is there: the API reports it unavailable, sends nothing and hands on no response, so nothing is paid. */
package cmbapi;

import android.app.Activity;
import android.content.Intent;

public class b_2 {
    public static a_2 a(Activity activity, String appId) {
        return new a_2() {
            @Override
            public boolean a() {
                return false;
            }

            @Override
            public void a(Intent intent, e handler) {
            }

            @Override
            public void a(g request) {
            }
        };
    }
}
