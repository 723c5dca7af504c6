/*
 * Carries the scan page's request for one store and vender, given at construction, while the
 * scanned or typed code and its flags are filled in later through setters.
 */
package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * 扫码页的请求参数：扫码前的提示查询，以及扫到（或手动输入）的码。
 */
public class CommonScanParam extends ApiParam {
    public String storeId;
    public String venderId;
    public String code;
    public boolean isSelfCounter;
    public boolean isSmartPurchase;
    /** 1 扫码, 2 手动输入 */
    public int scanSource;
    /** 绑卡扫码时的卡类型 */
    public int cardBindType;

    /**
     * Only store and vender are set here; code stays null, the two flags false, and scanSource and
     * cardBindType 0 until their setters run.
     */
    public CommonScanParam(String storeId, String venderId) {
        this.storeId = storeId;
        this.venderId = venderId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSelfCounter(boolean selfCounter) {
        isSelfCounter = selfCounter;
    }

    public void setSmartPurchase(boolean smartPurchase) {
        isSmartPurchase = smartPurchase;
    }

    public void setScanSource(int scanSource) {
        this.scanSource = scanSource;
    }

    public void setCardBindType(int cardBindType) {
        this.cardBindType = cardBindType;
    }
}
