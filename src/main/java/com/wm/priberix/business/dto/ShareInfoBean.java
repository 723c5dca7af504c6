/*
 * Share content sent as a BaseEvent and marked Serializable. It carries url, title, info text and
 * image, the mp-prefixed fields, an onlyMP flag and platform strings. transferShareData builds a
 * separate ShareData from these values.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.event.BaseEvent;

import java.io.Serializable;

public class ShareInfoBean extends BaseEvent implements INoConfuse, Serializable {
    public String shareId;
    public String shareType;
    public String url;
    public String title;
    public String info;
    public String imgUrl;
    public String mpId;
    public String mpPath;
    public String mpHDImage;
    public boolean onlyMP;
    public String platform;
    public String mpType;
    public String targetPlatform;

    /**
     * Builds debug text by string concatenation, so a null field prints as "null".
     */
    @Override
    public String toString() {
        return "ShareInfoBean{" +
                "shareId='" + shareId + '\'' +
                ", shareType='" + shareType + '\'' +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", info='" + info + '\'' +
                ", imgUrlList='" + imgUrl + '\'' +
                ", mpId='" + mpId + '\'' +
                ", mpPath='" + mpPath + '\'' +
                ", mpHDImage='" + mpHDImage + '\'' +
                ", onlyMP=" + onlyMP +
                "'，platform=" + platform +
                '}';
    }

    /**
     * Copies all thirteen fields one by one into a new ShareData. Only references are copied,
     * which is harmless for immutable strings. Any field added to this class needs its own line
     * here, or it never reaches ShareData.
     */
    public ShareData transferShareData() {
        ShareData data = new ShareData();
        data.shareId = shareId;
        data.shareType = shareType;
        data.url = url;
        data.title = title;
        data.info = info;
        data.imgUrl = imgUrl;
        data.mpId = mpId;
        data.mpPath = mpPath;
        data.mpHDImage = mpHDImage;
        data.onlyMP = onlyMP;
        data.platform = platform;
        data.mpType = mpType;
        data.targetPlatform = targetPlatform;

        return data;
    }
}
