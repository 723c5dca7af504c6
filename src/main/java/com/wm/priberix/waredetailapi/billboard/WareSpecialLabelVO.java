/*
 * Data for one special label, which WareMarketingTopWareVO holds in a list.
 */
package com.wm.priberix.waredetailapi.billboard;

import com.priberix.android.INoConfuse;

/**
 * 商品特殊标签VO
 */
public class WareSpecialLabelVO implements INoConfuse {

    public String title;        //主标题
    public String subTitle;     //子标题
    public String linkUrl;      //跳转的url
    public String iconLink;     // 图标Link
}
