package com.priberix.framework.share;

import com.priberix.framework.other.INoConfuse;

import java.io.Serializable;

/**
 * A share as the API and the pages describe it; transferShareData gives the ShareData that the
 * share dialog takes.
 */
public class ShareInfoBean implements INoConfuse, Serializable {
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

    @Override
    public String toString() {
        return "ShareInfoBean{shareId='" + shareId + "', shareType='" + shareType + "', url='" + url + "', title='" + title
                + "', info='" + info + "', imgUrl='" + imgUrl + "', mpId='" + mpId + "', mpPath='" + mpPath
                + "', mpHDImage='" + mpHDImage + "', onlyMP=" + onlyMP + ", platform=" + platform + '}';
    }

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
