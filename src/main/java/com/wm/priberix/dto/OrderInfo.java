/*
 * Gathers what an order form needs for one store: prices, coupons, balance, shipment and payment
 * choices with their defaults, cart items, invoice data, shop and self-pickup date options, and
 * freight text. It implements Serializable, so each non-null object it refers to must be
 * serializable as well, or serialization fails.
 */
package com.wm.priberix.dto;

import com.wm.priberix.dto.bean.CouponInfoSet;
import com.wm.priberix.dto.bean.OrderInvoice;

import java.io.Serializable;
import java.util.List;

/**
 * 订单筛选条件信息
 *
 */
public class OrderInfo implements Serializable {

    /**
     * 门店id
     */
    public String storeId;

    /**
     * 门店名
     */
    public String storeName;

    /**
     * 金额信息
     */
    public CartPrice cartprice;

    /**
     * 优惠券信息
     */
    public CouponInfoSet couponInfo;

    /**
     * Kept as a long, while the other price data sits in cartprice.
     */
    public long balance;

    /**
     * 配送方式
     */
    public List<KV> shipmentType;

    /**
     * 支付方式
     */
    public List<KV> paymentType;

    /**
     * 配送商品信息
     */
    public List<CartInfo1> cart;

    /**
     * 发票信息
     */
    public InvoiceInfo invoiceInfo;

    /**
     * 送货日期
     */
    public List<ShipmentOptionTime> shipmentOptionShopDates;

    /**
     * 送货日期
     */
    public List<ShipmentOptionTime> shipmentOptionSelfDates;

    /**
     * 默认配送方式Id
     */
    public KV userDefaultShipType;

    /**
     * 默认支付方式ID
     */
    public KV userDefaultPaymentType;

    /**
     * 默认发票抬头
     */
    public String defaultInvoiceTitle;
    /**
     * A String paired with defaultInvoiceTitle above.
     */
    public String defaultInvoiceType;

    /**
     * 默认门店自提时间
     */
    public KV defaultSelfServiceDeliveryTime;

    /**
     * 默认第三方配送时间
     */
    public KV defaultShopDeliveryTime;

    /**
     * 运费信息
     */
    public String freightInfo;

    /**
     * Kept beside freightInfo as a second String.
     */
    public String freightInfoDetail;
    /**
     * 新的开发票
     */
    public OrderInvoice orderInvoice;

}
