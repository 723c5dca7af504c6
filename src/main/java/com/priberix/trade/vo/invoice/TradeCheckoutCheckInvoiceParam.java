/*
 * Builds invoice check requests through two static factories that fill the inherited fields. The
 * company factory calls the person factory first for the shared fields, then overwrites
 * invoiceNature and adds the company-only fields.
 */
package com.priberix.trade.vo.invoice;

import com.wm.priberix.business.http.param.CheckoutCheckInvoiceParam;

/**
 * 发票校验的请求（同 CheckoutCheckInvoiceParam）：个人发票只带抬头与收票人，公司发票另带税号、地址电话与开户行
 */
public class TradeCheckoutCheckInvoiceParam extends CheckoutCheckInvoiceParam {

    public static TradeCheckoutCheckInvoiceParam getPersonCheckInvoiceParam(String invoiceTitle, String recipient,
                                                                            String contactNumber, String address) {
        TradeCheckoutCheckInvoiceParam param = new TradeCheckoutCheckInvoiceParam();
        // invoiceNature 0 marks a personal invoice; the tax number, address-and-phone and bank
        // fields stay at their defaults.
        param.invoiceNature = 0;
        param.invoiceTitle = invoiceTitle;
        param.recipient = recipient;
        param.contactNumber = contactNumber;
        param.address = address;
        return param;
    }

    public static TradeCheckoutCheckInvoiceParam getCompanyCheckInvoiceParam(String invoiceTitle, String taxpayerIdentifyNumber,
                                                                             String addressAndPhone, String bank, String bankAccount,
                                                                             String recipient, String contactNumber, String address) {
        TradeCheckoutCheckInvoiceParam param = getPersonCheckInvoiceParam(invoiceTitle, recipient, contactNumber, address);
        // Must come after the person call, which sets 0; otherwise the request would still be
        // marked personal.
        param.invoiceNature = 1;
        param.taxpayerIdentifyNumber = taxpayerIdentifyNumber;
        param.addressAndPhone = addressAndPhone;
        param.bank = bank;
        param.bankAccount = bankAccount;
        return param;
    }
}
