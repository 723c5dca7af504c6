/*
 * The main checkout request, built on ApiParam. It holds the trade, coupons, shipment slot,
 * invoice, asset switches and the delivery address.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.framework.network.http.ApiParam;

import java.util.List;

public class TradeRequest extends ApiParam {
    public String tradeConfId;
    public List<String> couponCodeList;
    public List<String> giftCodeList; // 赠品（优惠券）
    /**
     * A String here, while LimitCardReqParam sends shipmentType as an int.
     */
    public String shipmentType;
    public String storeId;
    public String paymentType;
    public String orderOrigin; //订单来源ID
    public String maCode; //MA码
    public String appVersion; //版本号
    public String shipmentDate; //配送日期
    public String shipmentTime; //配送时间
    public String shipmentOption;//配送方式
    public String equipmentNo; //设备号
    /**
     * Usually built with ReqCurrentConsignVO.fromCheckoutAddr, which gives null when there is no
     * address.
     */
    public ReqCurrentConsignVO reqCurrentConsignVO;    //传入从计算页中获取的当前poi点信息
    public boolean isSwitchConsign;                    //已确认切换门店
    public String userId; //使用用户ID
    public String switchConsignId;                  //切换门店id
    /**
     * Freight for the chosen slot as a long value. It is the same kind of value as the other long
     * price fields.
     */
    public long savingFreightFee;//选中的时间对应的运费


    //-------------备注与开发票---------------
    //invoice
    public InvoiceVO invoiceContent;
    public boolean needInvoice;

    /**
     * The four need and buy flags default to false when they are not set.
     */
    public boolean needAssets; //是否使用虚拟资产
    public boolean needPoint;//是否使用积分
    public boolean needCovert;//是否使用返利
    public boolean buyVirtualCard;//是否购买虚拟卡

    // 配送地址
    public ConsignVO consignVO;
    /**
     * The package station picked for pickup. It should match a PackageStationVO.stationStoreId.
     */
    public String stationStoreId;
}
