/*
 * Plain holder whose fields are all Strings, flags and types included; no field is checked or
 * converted here.
 */
package com.priberix.trade.vo.invoice;

/**
 * 提单参数中的发票部分
 */
public class TradeInvoiceParams {
    public String invoiceFlag;
    public String invoiceContent;
    public String invConCode;
    public String invoiceType;
    public String invoiceTitle;
    public String invoiceContentType;
    public String taxNum;
    public String addressAndPhone;
    public String bank;
    public String bankAccount;
    public String recipient;
    public String contactNumber;
    public String invoiceAddress;
}
