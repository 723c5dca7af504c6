package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * What a share sends: the link, title, text, image and the mini-program fields.
 */
public class ShareData implements INoConfuse {
    public boolean isSuccess; // the share went through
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
}
