/*
 * Static settings for the bank H5 payment: the request app id, method and device-type values, the
 * POST endpoint and a mobile-bank jump URL.
 */
package com.wm.priberix.cmbpay;

/**
 *  招行API支付常量
 */
public class CmbPayConstants {
    public static String branchCode = "BRANCH_CODE_PLACEHOLDER";
    public static String appCode = "APP_CODE_PLACEHOLDER";
    /**
     * Computed once when the class loads, so reassigning branchCode or appCode later leaves appId
     * unchanged.
     */
    public static String appId = branchCode + appCode;
    public static String payMethod = "pay";
    public static String deviceType = "E";

    public static String getPayUrl() {
        return "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?H5PayJsonSDK";
    }

    public static String getJumpUrl() {
        return "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here";
    }
}
