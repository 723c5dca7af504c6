/*
 * Display texts for a promotion (tag, slogan, warning, links, limit and shortfall descriptions)
 * plus flags about trade follow-up.
 */
package com.wm.priberix.groupbuy.resultbean;

import android.text.TextUtils;

import com.priberix.android.INoConfuse;

import java.util.List;

public class RespCartPromotionDisplayInfo implements INoConfuse {
    public String proTag;//营销标签
    public String proSlogan;//营销信息
    public String warning;//营销提示
    public String proActUrl;//营销详情标签跳转url
    public String proActId;//营销详情交互
    public String proLimitDesc;//营销限购
    public String proLackDesc;//差价达标描述，用于弹框交互
    public List<String> proLackNums;//差价达标描述高亮显示
    public String proActLinkDesc;//营销行为描述，用于弹框交互
    public String tradeStatusDesc; //再拼一单状态描述
    public boolean hasSelectedTradeSku; // 是否自动追单了一个商品
    public boolean hasSatisfied; // 是否为 满足但是不足

    /**
     * A real promotion needs a non-empty tag other than the literal 无. Null, empty or 无 give false
     * and any other text gives true; RespCartWareGroup applies the same rule to its own proTag.
     */
    public boolean isRealPromotion() {
        return !TextUtils.isEmpty(this.proTag) && !TextUtils.equals("无", this.proTag);
    }
}
