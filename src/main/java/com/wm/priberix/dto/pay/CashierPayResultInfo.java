package com.wm.priberix.dto.pay;

import com.priberix.android.INoConfuse;

/**
 * Description:收银台 获取 支付请求参数
 */
public class CashierPayResultInfo implements INoConfuse {
    
    //"appid"
    public String appid;
    
    //"noncestr"
    public String noncestr;
    
    //"package":"Sign=WXPay",
    public String packageValue;
    
    //"packagevalue":"Sign=WXPay",
    public String packagevalue;
    
    //"partnerid"
    public String partnerid;
    
    //"prepayid"
    public String prepayid;
    
    //"sign"
    public String sign;
    
    //"timestamp"
    public String timestamp;
}
