/*
 * Wraps the polled pay progress record on top of BasePo; data has only a getter.
 */
package com.wm.priberix.pages.pay.bean;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.dto.OrderPayProgressVO;

/**
 * 支付确认（支付进度轮询）返回结果
 */
public class PayConfirmResult extends BasePo {
    private OrderPayProgressVO data;

    public OrderPayProgressVO getData() {
        return data;
    }
}
