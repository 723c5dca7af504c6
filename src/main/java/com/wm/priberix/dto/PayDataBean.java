package com.wm.priberix.dto;

/**
支付会用到的数据model
 */
public class PayDataBean {

}
