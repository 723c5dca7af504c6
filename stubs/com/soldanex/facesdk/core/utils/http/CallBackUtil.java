/* Stand-in for the rest of the Soldanex face SDK (com.soldanex.facesdk; the code holds its FaceSdk), which no registry
   serves: its callbacks and result entities, and small working HTTP helpers on HttpURLConnection that answer on the main
   thread. */
package com.soldanex.facesdk.core.utils.http;

/** Parses a response on the request thread, then hands the result or the failure to the main thread. */
public abstract class CallBackUtil {
    public abstract Object onParseResponse(RealResponse response);

    public abstract void onFailure(int code, String errorMessage);

    public abstract void onResponse(Object response);
}
