/*
 * Describes a batch purchase limit the cart exceeded: the wares that still get the deal, the wares
 * over the limit, and the texts for the rule and each count.
 */
package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

import java.util.List;

public class ProBatchLimitDetailVO  implements INoConfuse {
    public String overBatchLimitTitle;

    public List<ProLimitWareVO> batchOverSkuList;//超出批次限购商品列表

    public String batchLimitRuleDesc;//批次限购商品合计已购xx件限xx件

    public List<ProLimitWareVO> batchEnjoySkuList;//享受批次限购商品列表

    public String batchCountDesc;//满足优惠商品数 xx件

    public String batchEnjoyCountDesc;//享受活动商品数 xx件

    public String batchOverCountDesc;//超出限购商品数 xx件
   
}
