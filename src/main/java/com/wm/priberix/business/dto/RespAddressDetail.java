/*
 * Wraps one RespAddress in the network layer's BasePo response.
 */
package com.wm.priberix.business.dto;

import com.priberix.framework.network.http.BasePo;

/**
 * 地址详情接口的返回：一条收货地址。
 */
public class RespAddressDetail extends BasePo {
    public RespAddress address;
}
