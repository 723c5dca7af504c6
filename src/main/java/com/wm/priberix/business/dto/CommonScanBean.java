/*
 * Scan-page data used as received; the advert slot reuses ActivityAdResultVO, whose type picks
 * dialog (1) or advert (2).
 */
package com.wm.priberix.business.dto;

import com.priberix.framework.network.http.BasePo;

/**
 * 扫码前的提示：扫码页的提示文字、可扫范围说明和广告位；线下购物车的件数和入口链接。
 */
public class CommonScanBean extends BasePo {
    public String preScanText;
    public String canScanInfo;
    public ActivityAdResultVO activityAdResult;
    public int waresCount; // 线下购物车商品件数
    public String jumpCartUrl; // 购物车入口链接
}
