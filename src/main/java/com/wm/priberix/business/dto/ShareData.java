package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * Fields as the callers read them.
 */
public class ShareData implements INoConfuse {
    public String shareId;
    public String shareType;
    public String url;
    public String title;
    public String info;
    public String imgUrl;
    public String mpId;
    public String mpPath;
    public String mpHDImage;
    public String onlyMP;
    public String platform;
    public String mpType;
    public String targetPlatform;
}
