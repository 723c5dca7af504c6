/*
 * Request for the cashier's list of pay methods for an order. It carries the order, vendor,
 * station, sale type and the user's located region. The constructor does not set signPayType or
 * payWayInstallStatus, so callers assign them when they are needed.
 */
package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

import java.util.List;

public class CashierPayListParam extends ApiParam {
    // 订单号
    public String orderNo;

    // 商家Id
    public String vendorId;

    // 订单类型
    public int orderType;

    // 门店号
    public String stationNo;

    // 销售方式
    public int salesType;

    // 用户定位省地市
    public String seName;

    // 用户定位编码
    public String seType;

    public String signPayType;

    // 已安装微信和支付宝的状态
    public List<AppInstalledStatus> payWayInstallStatus;


    /**
     * The arguments map one-to-one onto the fields, in declaration order.
     */
    public CashierPayListParam(String mOrderNo,String mVendorId,
                               int mOrderType, String mStationNo, int mSalesType,
                               String mSEName, String mSEType) {
        this.orderNo = mOrderNo;
        this.vendorId = mVendorId;
        this.orderType = mOrderType;
        this.stationNo = mStationNo;
        this.salesType = mSalesType;
        this.seName = mSEName;
        this.seType = mSEType;
    }
}
