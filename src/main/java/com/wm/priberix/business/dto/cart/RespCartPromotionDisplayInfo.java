/*
 * Holds the display texts of one cart promotion: its tag, slogan, gift status, warning,
 * stock-shortage and limit notes, and an activity link.
 */
package com.wm.priberix.business.dto.cart;

import android.text.TextUtils;

import com.priberix.android.INoConfuse;

import java.util.List;

public class RespCartPromotionDisplayInfo implements INoConfuse {
	public String proTag;// 标签，如“赠”“减”等
	public String proSlogan; // 活动语
	public String tradeStatusDesc;// 赠品显示 [赠完]/[赠完/继续领取]
	public String warning;// 解释/警告语
	public String proLackDesc;// 活动缺货文案：
	public List<String> proLackNums;// 活动缺货商品sku数组
	public String proLimitDesc;// 限购文案
	public String proActLinkDesc;//活动跳转名称
	public String proActId;//活动id
	public String proActUrl;//活动链接
	
	/**
	 * 是否有达到满减/满赠门槛
	 */
	public boolean hasSatisfied;
	/**
	 * 味蕾精选是否已选商品，与P5V5满减逻辑差异
	 */
	public boolean hasSelectedTradeSku;

	/**
	 * A tag counts only when it has text and is not "无". For example, "赠" gives true, while null,
	 * empty or "无" give false.
	 */
	public boolean isRealPromotion() {
		return !TextUtils.isEmpty(proTag) && !TextUtils.equals("无",proTag);
	}
	
}
