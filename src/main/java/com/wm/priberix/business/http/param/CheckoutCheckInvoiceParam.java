package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Invoice data checked by the server before the invoice page returns it: a person's invoice
 * (invoiceNature 0) carries only the title and the receiver, a company's (1) also its tax number,
 * address and phone and bank account.
 */
public class CheckoutCheckInvoiceParam extends ApiParam {
    public int invoiceNature;
    public String invoiceTitle;
    public String taxpayerIdentifyNumber;
    public String addressAndPhone;
    public String bank;
    public String bankAccount;
    public String recipient;
    public String contactNumber;
    public String address;

    public static CheckoutCheckInvoiceParam getPersonCheckInvoiceParam(String invoiceTitle, String recipient,
                                                                       String contactNumber, String address) {
        CheckoutCheckInvoiceParam param = new CheckoutCheckInvoiceParam();
        param.invoiceNature = 0;
        param.invoiceTitle = invoiceTitle;
        param.recipient = recipient;
        param.contactNumber = contactNumber;
        param.address = address;
        return param;
    }

    public static CheckoutCheckInvoiceParam getCompanyCheckInvoiceParam(String invoiceTitle, String taxpayerIdentifyNumber,
                                                                        String addressAndPhone, String bank, String bankAccount,
                                                                        String recipient, String contactNumber, String address) {
        CheckoutCheckInvoiceParam param = getPersonCheckInvoiceParam(invoiceTitle, recipient, contactNumber, address);
        param.invoiceNature = 1;
        param.taxpayerIdentifyNumber = taxpayerIdentifyNumber;
        param.addressAndPhone = addressAndPhone;
        param.bank = bank;
        param.bankAccount = bankAccount;
        return param;
    }
}
