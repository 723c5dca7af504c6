/*
 * Texts and the single over-limit ware shown by the group-buy single-batch limit prompt;
 * RespCartWare carries one of these as proSingleLimitDetailVO.
 */
package com.wm.priberix.groupbuy.resultbean;

import com.priberix.android.INoConfuse;

/**
 * 拼团 单批次限购弹框提示里的数量和商品
 */
public class ProSingleLimitDetailVO implements INoConfuse {
    public ProLimitWareVO proLimitWareVO;
    public String overSingleLimitTitle;
    public String limitRuleDesc;
    public String overCountDesc;
    public String enjoyCountDesc;
}
