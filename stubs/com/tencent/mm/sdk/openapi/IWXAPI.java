/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves (the served open SDK, in the pom,
   has the package com.tencent.mm.opensdk): WeChat is never installed here, so no request is sent and no payment is made. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
