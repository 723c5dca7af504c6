package com.wm.priberix.dto;

import com.priberix.framework.network.http.BasePo;

import java.io.Serializable;

/**
 * @Description 订单－订单信息－商品列表（购物车）－商品
 */
public class CheckoutWare extends BasePo implements Serializable {
    /**
     * A BasePo (the order's ware lists show it in holder views), Serializable like its container CheckoutCart.
     */
    public String sku;
    
    public String name;
    
    public String imgUrl;
    
    /**
     * unitPrice is a double but promotionPrice a long. Convert both before comparing or combining
     * them.
     */
    public int wareStatus;
    
    /**商品单价*/
    public double unitPrice;
    
    /**商品优惠价格*/
    public long promotionPrice;
    
    /**商品数量*/
    public int count;
    
    /**商品库存*/
    public int stock;
    
    /**是否选中*/
    public boolean checked;
    /** corner-mark images; wareType 2 is a gift */
    public java.util.List<String> cornerUrl;
    public int wareType;
}
