package com.priberix.share.bean;

/**
 * What a share sends: title, text, link and image, and for a WeChat mini program its id, path,
 * type and large image.
 */
public class ShareInfo {
    public String title;
    public String info;
    public String url;
    public String imgUrl;
    public String mpId;
    public String mpPath;
    public int mpType;
    public String mpHDImage;
}
