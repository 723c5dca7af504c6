/*
 * Carries what the checkout page needs for one store: the cart groups and prices, balance,
 * shipment and payment choices with their defaults, invoice data, coupon data and freight text.
 * The shown nested types (CheckoutCart, OrderCheckoutInvoice and both coupon types) implement
 * Serializable, as Java serialization requires of every object it reaches through these fields.
 */
package com.wm.priberix.dto;

import com.priberix.android.INoConfuse;
import com.wm.priberix.dto.bean.OrderCheckoutInvoice;
import com.wm.priberix.dto.checkout.CheckoutCouponCodeInfo;
import com.wm.priberix.dto.checkout.CheckoutCouponInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 订单－订单信息
 */
public class CheckoutInfo implements INoConfuse, Serializable {
    
    public String storeName;
    
    public String storeId;
    
    public List<CheckoutCart> cart;
    
    public CartPrice cartprice;
    
    public long balance;
    
    public List<KV> shipmentType;
    
    public KV userDefaultShipType;
    
    /**
     * Shop delivery and self-service each get a default here and their own list of option dates
     * below.
     */
    public KV defaultShopDeliveryTime;
    
    public KV defaultSelfServiceDeliveryTime;
    
    public List<ShipmentOptionTime> shipmentOptionShopDates;
    
    public List<ShipmentOptionTime> shipmentOptionSelfDates;
    
    public List<KV> paymentType;
    
    public KV userDefaultPaymentType;
    
    public OrderCheckoutInvoice checkoutInvoice;
    
    public String defaultInvoiceType;
    
    public String defaultInvoiceTitle;
    
    public CheckoutCouponInfo couponInfo;
    
    public CheckoutCouponCodeInfo couponCodeInfo;
    
    public InvoiceInfo invoiceInfo;
    
    public String freightInfo;
    
    public String freightInfoDetail;
}
