/*
 * Carries three strings: what was shared, on which platform, and its id. The constructor sets them
 * in that order.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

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
