/*
 * Records one finished share in seven string fields, all filled by the single constructor.
 */
package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * Reports a finished share to the server.
 */
public class ShareResultParams extends ApiParam {
    public String shareType;
    public String sharePlatform;
    public String shareId;
    public String url;
    public String title;
    public String imgUrl;
    public String info;

    /**
     * The targetPlatform argument is stored in sharePlatform, so code reading this object must use
     * the field name, not the parameter name.
     */
    public ShareResultParams(String shareType, String targetPlatform, String shareId, String url, String title, String imgUrl, String info) {
        this.shareType = shareType;
        this.sharePlatform = targetPlatform;
        this.shareId = shareId;
        this.url = url;
        this.title = title;
        this.imgUrl = imgUrl;
        this.info = info;
    }
}
