/* Stand-in for the rest of the Soldanex face SDK (com.soldanex.facesdk; the code holds its FaceSdk), which no registry
   serves: its callbacks and result entities, and small working HTTP helpers on HttpURLConnection that answer on the main
   thread. */
package com.soldanex.facesdk.core.callback;

import com.soldanex.facesdk.core.entity.LiveDetectEntity;

public interface LiveDetectCallback {
    void result(boolean success, String message, LiveDetectEntity entity);
}
