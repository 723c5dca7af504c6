/*
 * Fee description text, link and tip for a store, plus the around set of text, link and tag that
 * the newer earn-money display uses.
 */
package com.wm.priberix.groupbuy.resultbean;

import com.priberix.android.INoConfuse;

public class RespCartExpenseDescInfo implements INoConfuse {
    public String type;
    public String desc;
    public String url;
    public String tip;
    public String aroundDesc;//“有钱赚”新逻辑后展示的文案
    public String aroundUrl;//“有钱赚”newtag,newurl
    public String aroundTip;//“有钱赚”tag
}
