/*
 * Flag and texts for the order requirement notice. showHulkConfig decides whether the strings
 * below are shown at all.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

//订单要求配置
public class OrderHulkConfig implements INoConfuse {
    public boolean showHulkConfig;

    //比普通订单高出多少提示
    public String userHulkConfig;

    //比普通订单高出多少提示
    public String hulkConfigDesc;

    //了解detail
    public String hulkConfigRuleurl;
}
