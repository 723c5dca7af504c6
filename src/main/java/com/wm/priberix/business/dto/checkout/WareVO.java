/*
 * One ware line of the order, built on BasePo. It holds per-unit prices and total prices as long
 * values, counts split into promoted and non-promoted units, and display extras.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.framework.network.http.BasePo;

import java.util.List;

public class WareVO extends BasePo {
    public long sku;
    public String name;
    public int stock;
    public long promotionPrice;//实际价格
    public long originalPrice;//原价
    public long categoryId;
    public int type;
    public String imgUrl;

    /**
     * These two counts describe one line. They are separate from count, which is the total bought.
     */
    public int singlePromotionCount;        //促销的商品个数
    public int noSinglePromotionCount;        //不促销的商品个数
    public String singleProTagDesc;           //商品购买促销的详情说明
    public List<String> cornerUrl;// 右上角标签
    public long totalPromotionPrice; //商品促销后的总价
    public long totalOriginalPrice; // 商品的总原价
    /**
     * Unlike totalPromotionPrice, this total leaves out service fees.
     */
    public long wareNewPromotionPrice; //排除服务费后的促销总价
    public String wareFetureDesc; //商品描述

    /**
     * 购买总数
     */
    public int count;

    /**
     * 商品类型
     */
    public int wareType;
}
