/* Stand-in for the rest of the Soldanex face SDK (com.soldanex.facesdk; the code holds its FaceSdk), which no registry
   serves: its callbacks and result entities, and small working HTTP helpers on HttpURLConnection that answer on the main
   thread. */
package com.soldanex.facesdk.core.utils.http;

import java.io.InputStream;

public class RealResponse {
    public int code;
    public InputStream inputStream;
}
