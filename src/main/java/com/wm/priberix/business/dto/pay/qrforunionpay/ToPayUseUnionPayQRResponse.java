/*
 * An int status with a trade number on top of BasePo.
 */
package com.wm.priberix.business.dto.pay.qrforunionpay;

import com.priberix.framework.network.http.BasePo;

public class ToPayUseUnionPayQRResponse extends BasePo {
    public int status;
    public String tradeNo;
}
