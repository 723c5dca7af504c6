/*
 * Describes one instalment option: fee, first and later payments, rate and total are kept as
 * strings, and plan is an int. isSelect and selectedPlan carry selection state on the item itself.
 */
package com.wm.priberix.business.dto.pay;

import com.priberix.android.INoConfuse;

import java.io.Serializable;

public class PayStagesBaitiaoBillItemInfo implements INoConfuse, Serializable {
    public String fee;
    public String firstPay;
    public String firstRepayDate;
    public String laterPay;
    public int plan;
    public String planFee;
    public String rate;
    public String total;
    public boolean isSelect;
    //自定义选中的期数
    public String selectedPlan;
    public String itemInfo;

}
