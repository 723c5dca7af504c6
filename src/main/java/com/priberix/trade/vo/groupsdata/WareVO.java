/*
 * Plain holder; counts and prices stay strings, so any arithmetic needs parsing first, and donate
 * defaults to false and is read through isDonate.
 */
package com.priberix.trade.vo.groupsdata;

import java.io.Serializable;

/**
 * 结算页商品：数量与价格均为服务端下发的字符串
 */
public class WareVO implements Serializable {
    public String image;
    public String tag;
    public String name;
    public String specifications;
    /** 总数量 */
    public String count;
    /** 原价数量与原价 */
    public String wareCount;
    public String warePrice;
    /** 优惠数量、优惠价与说明 */
    public String disCount;
    public String disPrice;
    public String disPriceDesc;
    /** 是否赠品 */
    public boolean donate;

    public boolean isDonate() {
        return donate;
    }
}
