/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves (the served open SDK, in the pom,
   has the package com.tencent.mm.opensdk): WeChat is never installed here, so no request is sent and no payment is made. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            /** Nothing is sent: no WeChat is there to take it, and so no payment is made. */
            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
