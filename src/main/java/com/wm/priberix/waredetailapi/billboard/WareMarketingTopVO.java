/*
 * A titled block with a subtitle, a list of WareMarketingTopWareVO entries and a guide-arrow flag.
 */
package com.wm.priberix.waredetailapi.billboard;

import com.priberix.android.INoConfuse;

import java.util.List;

public class WareMarketingTopVO implements INoConfuse {
    public String title;
    public String subTitle;
    public List<WareMarketingTopWareVO> topWareList;
    public boolean showGuideArrow;
}
