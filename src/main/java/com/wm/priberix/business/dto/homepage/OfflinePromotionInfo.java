/*
 * Offline promotion entry: a type code as text, listed in the comment below, and a promotion name.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

public class OfflinePromotionInfo implements INoConfuse {
    /**01-满减；02-满赠；03-满折；04秒杀；
     * 05独家优惠；06拼团；07促销；08包邮；
     * 09团购；10限时达；11定金预售；12尾款预售；
     * 13 阶梯满赠；14控销价；15特价；16特殊购物
     * 17多买优惠
     */
    public String promotionTypeName;
    public String promotionName;
}
