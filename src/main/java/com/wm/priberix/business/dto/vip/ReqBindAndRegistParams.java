/*
 * Holds the three values of a bind or register request, set once by the constructor in the order
 * bindType, phone, code.
 */
package com.wm.priberix.business.dto.vip;

import com.priberix.framework.network.http.ApiParam;

/**
 * 绑定/注册会员卡：方式（standard 验证码绑定，register 注册）、手机号和短信验证码
 */
public class ReqBindAndRegistParams extends ApiParam {
    public String bindType;
    public String phone;
    public String code;

    public ReqBindAndRegistParams(String bindType, String phone, String code) {
        this.bindType = bindType;
        this.phone = phone;
        this.code = code;
    }
}
