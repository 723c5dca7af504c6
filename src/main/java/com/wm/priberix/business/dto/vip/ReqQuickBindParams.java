/*
 * Carries only the bind type; unlike a standard bind it needs no phone or code.
 */
package com.wm.priberix.business.dto.vip;

import com.priberix.framework.network.http.ApiParam;

/**
 * 一键绑定会员卡（quick）：绑定已查到的本人会员卡
 */
public class ReqQuickBindParams extends ApiParam {
    public String bindType;

    public ReqQuickBindParams(String bindType) {
        this.bindType = bindType;
    }
}
