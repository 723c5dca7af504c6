/*
 * Plain holder with no logic; both field types come from the framework's cutdata package.
 */
package com.priberix.trade.vo.dupdata;

import com.priberix.framework.cutdata.AddrList;
import com.priberix.framework.cutdata.CheckoutAddr;

import java.util.List;

/**
 * 结算页的地址数据：当前收货地址和可选用的地址
 */
public class AddressVO {
    public CheckoutAddr currentAddr;
    public List<AddrList> addrList;
}
