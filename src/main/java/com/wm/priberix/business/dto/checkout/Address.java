/*
 * Pairs the checkout's current delivery address with the list the user may switch to.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * 结算页地址模块：当前地址与可选地址
 */
public class Address implements INoConfuse {
    public CheckoutAddr currentAddr;
    public List<AddrList> addrList;
}
