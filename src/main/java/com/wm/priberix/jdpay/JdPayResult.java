/*
 * Holds one payment result as a status string, an error code and extra JSON text. The fields are
 * package-private with no setters here, and they are read only through the getters and toString.
 */
package com.wm.priberix.jdpay;

import com.priberix.android.INoConfuse;

/**
 * app支付结果
 */
public class JdPayResult implements INoConfuse {
    //如果payStatus值为SUCCESS,代表支付成功
    public static final String SUCCESS = "JDP_PAY_SUCCESS";
    //如果payStatus值为FAIL,代表支付失败
    public static final String FAIL = "JDP_PAY_FAIL";
    // 如果payStatus值为CANCEL,代表支付取消
    public static final String CANCEL = "JDP_PAY_CANCEL";
    // 无状态
    public static final String NONE = "JDP_PAY_NONE";

    /**
     * 支付结果状态码
     */
    String payStatus;
    /**
     * 失败原因
     */
    String errorCode;
    /**
     * 扩展字段json
     */
    String extraMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    @Override
    public String toString() {
        // Quotes each value for logging; a null field prints as null inside the quotes.
        return "JdPayResult{" +
              "payStatus='" + payStatus + '\'' +
              ", errorCode='" + errorCode + '\'' +
              ", extraMsg='" + extraMsg + '\'' +
              '}';
    }
}
