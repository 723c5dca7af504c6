/*
 * Holds a cart store's delivery-fee texts, plus the nearby-store delivery note with its link and
 * tracking links.
 */
package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;
import com.priberix.framework.utils.StringUtil;

/**
 * 配送费用展示文案
 */
public class RespCartExpenseDescInfo implements INoConfuse {
    public String type;//类型，为派送类型
    public String desc;//费用描述
    public String tip;//费用获取方式
    public String aroundDesc;//附近门店配送
    public String aroundTip;//附近门店配送提示，为空则不展示
    public String aroundUrl;//跳转链接
    public String showTrackUrl;
    public String clickTrackUrl;
    public String url;//配送信息跳转链接
    
    /**
     * Decides whether the nearby-store tip is shown: true only when StringUtil.isEmpty reports
     * aroundTip as not empty.
     */
    public boolean hasStoreTip() {
        return !StringUtil.isEmpty(aroundTip);
    }
}
