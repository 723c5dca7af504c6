package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

/**
 * Settings of an activity page built from floors: its title (text, or an image URL), description and
 * background, whether it can be shared and with what (mini-program values included), and whether
 * the cart button shows.
 */
public class PageConfigPo implements INoConfuse {
    public String title;
    public String desc;
    public String bgUrl;
    public boolean shareYn;
    public boolean showShoppingCart;
    public String shareTitle;
    public String shareDesc;
    public String shareImgUrl;
    public String shareLink;
    public String mpHdImage;
    public String mpPath;
    public String mpType;
    public String mpId;
    public boolean onlyMp;
}
