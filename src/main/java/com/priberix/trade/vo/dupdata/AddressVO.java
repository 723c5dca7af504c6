package com.priberix.trade.vo.dupdata;

import com.priberix.framework.cutdata.CheckoutAddr;

/**
 * 结算页的地址数据：当前收货地址
 */
public class AddressVO {
    public CheckoutAddr currentAddr;
}
