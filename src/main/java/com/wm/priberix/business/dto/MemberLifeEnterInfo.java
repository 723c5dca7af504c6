/*
 * Content for one entry card, used by MemberLifePo for its sign and coupon configs.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

public class MemberLifeEnterInfo implements INoConfuse {
    public String icon;
    public String backgroudImg;
    public String title;
    public String subTitle;
    public String url;
}
