/*
 * Like RespAddressDetail, but the saved address arrives under addressInfo.
 */
package com.wm.priberix.business.dto;

import com.priberix.framework.network.http.BasePo;

/**
 * 保存地址接口的返回：保存后的收货地址。
 */
public class RespAddressInfo extends BasePo {
    public RespAddress addressInfo;
}
