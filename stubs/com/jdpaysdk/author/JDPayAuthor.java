/* Stand-in for the JD Pay SDK (com.jdpaysdk.author), which no registry serves: no JD Pay is reachable here, so a payment is
   never started and nothing is paid. */
package com.jdpaysdk.author;

import android.app.Activity;

public class JDPayAuthor {
    public void author(Activity activity, String orderId, String merchant, String appId, String signData, String extraInfo) {
    }
}
