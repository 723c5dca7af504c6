/*
 * Records, for one pay way code, whether its app is installed. CashierPayListParam sends a list of
 * these.
 */
package com.wm.priberix.business.http.param.pay;

import com.priberix.android.INoConfuse;

public class AppInstalledStatus implements INoConfuse{
    // 支付方式
    public int  payWay;
    // 安装状态，true:已安装，false:未安装
    public boolean status;

    public AppInstalledStatus(int payWay, boolean status) {
        this.payWay = payWay;
        this.status = status;
    }
}
