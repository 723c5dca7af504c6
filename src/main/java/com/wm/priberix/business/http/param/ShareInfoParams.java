/*
 * Request body describing a share by type, target platform and shared item id, each passed as a
 * string and stored unchanged.
 */
package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

public class ShareInfoParams extends ApiParam {

    public String shareType;
    public String sharePlatform;
    public String shareId;

    public ShareInfoParams(String shareType, String sharePlatform, String shareId) {
        this.shareType = shareType;
        this.sharePlatform = sharePlatform;
        this.shareId = shareId;
    }
}
