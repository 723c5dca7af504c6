/*
 * Carries an unbind call's result flag and the unbind date text.
 */
package com.wm.priberix.business.dto.cardbag;

import com.priberix.android.INoConfuse;

public class RespUnbind implements INoConfuse {

    public boolean bindResult;// 是否绑定成功
    public String resultDate;// 解绑日期
}
