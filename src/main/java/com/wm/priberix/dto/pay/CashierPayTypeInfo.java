/*
 * One pay-type entry in the cashier list, with every value kept as a string. Static string codes
 * are provided for comparing payWay and the flag fields.
 */
package com.wm.priberix.dto.pay;

import com.priberix.android.INoConfuse;

/**
 * Description:收银台支付类型列表
 */
public class CashierPayTypeInfo implements INoConfuse{
    /**
     * Pay-way codes to match against payWay. Being strings, they must be compared with equals.
     */
    public static String PAY_WAY_CARD="1";
    public static String PAY_WAY_BALANCE="2";    
    public static String PAY_WAY_WEIXIN="3";
        
    /**
     * PAY_AVAILABLE and PAY_DEFAULT_WAY have the same value "0"; only the field being compared
     * tells them apart.
     */
    public static  String PAY_AVAILABLE="0";
    
    public static  String PAY_DEFAULT_WAY="0";
    
    //        "payWay":"1",
    
    public String payWay;
    
    //        "title":"微信支付",
    
    public String title;
    
    //        "totalFee":"100",
    
    public String totalFee;
    
    //        "code":"0",
    
    public String code;
    
    //        "official":"1",
    
    public String official;
    
    //        "isDefaultPayWay":"0",
    
    public String isDefaultPayWay;
    
    //        "iconContent": 图标地址
    
    public String iconContent;
    

    /**
     * Quotes every field in single quotes; a null field prints as 'null' through string
     * concatenation.
     */
    @Override
    public String toString() {
        return "CashierPayTypeInfo{" +
                "payWay='" + payWay + '\'' +
                ", title='" + title + '\'' +
                ", totalFee='" + totalFee + '\'' +
                ", code='" + code + '\'' +
                ", official='" + official + '\'' +
                ", isDefaultPayWay='" + isDefaultPayWay + '\'' +
                ", iconContent='" + iconContent + '\'' +
                '}';
    }
}
