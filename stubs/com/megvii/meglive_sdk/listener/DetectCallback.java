/* Stand-in for the Megvii face and ID-card SDKs (com.megvii), which no registry serves: no licence is held and no face
   check runs here, so the licence check finds none and a detection ends with a failure code. */
package com.megvii.meglive_sdk.listener;

public interface DetectCallback {
    void onDetectFinish(String token, int errorCode, String errorMessage, String data);
}
