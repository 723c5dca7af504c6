/* Stand-in for the CCB wallet SDK (com.ralmetra.api), which no registry serves (the code holds its utils): no bank service
   is reachable here, so initialisation fails and no H5 product opens. */
package com.ralmetra.api;

import android.app.Activity;

import com.ralmetra.entity.ExtensionConfig;

import java.util.Map;

public class RALMETRA {
    private static final RALMETRA INSTANCE = new RALMETRA();

    public static RALMETRA instance() {
        return INSTANCE;
    }

    public static void configureExtendFuncParam(ExtensionConfig config) {
    }

    public void initSDK(Activity activity, String appKey, String bPublicUrl, String bPublicKey, String sPublicUrl, String sPublicKey,
                        SDKInitListener listener) {
        listener.onFailed("wallet service is not available");
    }

    public void intoCustomizedH5Activity(Activity activity, String productId, String sceneId, Map parameter, String customActivity) {
    }
}
