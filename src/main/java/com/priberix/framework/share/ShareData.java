package com.priberix.framework.share;

import com.priberix.framework.other.INoConfuse;

/**
 * One share: what is shared (link, title, text, picture, or a WeChat mini program), on which
 * platforms it may go ("WX|WXPYQ|QQ|WB"), where it went (targetPlatform) and whether it went
 * through (isSuccess).
 */
public class ShareData implements INoConfuse {
    public boolean isSuccess;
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
