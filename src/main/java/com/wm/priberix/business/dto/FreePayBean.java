/*
 * BasePo payload for third-party payment: a description, rule text and rule URL, plus a list of
 * FreePayInfo entries.
 */
package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

import java.util.List;

public class FreePayBean extends BasePo {
    public String thirdpayDesc;
    public String thirdpayRuleText;
    public String thirdpayRuleUrl;
    public List<FreePayInfo> thirdpayFreeInfo;
}
