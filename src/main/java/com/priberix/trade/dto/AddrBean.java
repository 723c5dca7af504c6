package com.priberix.trade.dto;

/**
 * 收货地址：与 com.priberix.address.po.AddrBean 同一个类（交易模块下的名字）
 */
public class AddrBean extends com.priberix.address.po.AddrBean {
}
