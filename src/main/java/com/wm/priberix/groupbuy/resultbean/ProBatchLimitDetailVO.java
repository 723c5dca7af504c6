/*
 * Holds the counts, texts and two ware lists that a group-buy batch-limit prompt shows: the wares
 * over the batch limit and the wares that still get the promotion. RespCartWareGroup carries one
 * of these.
 */
package com.wm.priberix.groupbuy.resultbean;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * 拼团 批量限购弹框提示里的数量和商品
 */
public class ProBatchLimitDetailVO implements INoConfuse {
    public List<ProLimitWareVO> batchOverSkuList; // 超出一批次限购波次数 的商品
    public List<ProLimitWareVO> batchEnjoySkuList; // 可以享受的促销商品
    public String overBatchLimitTitle;
    public String batchLimitRuleDesc;
    public String batchCountDesc;
    public String batchEnjoyCountDesc;
    public String batchOverCountDesc;
}
