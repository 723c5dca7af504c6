/*
 * Holds the invoice choices (whether an invoice is wanted, its title, the tax number and the
 * content) as a Parcelable, so they can be passed through an Android Parcel.
 */
package com.wm.priberix.pages.shopcart.orderconfirm;

import android.os.Parcel;
import android.os.Parcelable;

public class CacheInvoiceInfo implements Parcelable{

    /**
     * 是否需要开发票
     */
    public boolean needInvoice;

    /**
     * 发票抬头
     */
    public String invoiceTitle;

    /**
     * 纳税人识别号
     */
    public String taxNo;

    /**
     * 发票内容
     */
    public String invoiceContent;

    public CacheInvoiceInfo() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: one byte for the flag, then
     * three strings. Changing only one of the two orders would shift every later field.
     */
    protected CacheInvoiceInfo(Parcel in) {
        this.needInvoice = in.readByte() != 0;
        this.invoiceTitle = in.readString();
        this.taxNo = in.readString();
        this.invoiceContent = in.readString();
    }

    public static final Creator<CacheInvoiceInfo> CREATOR = new InvoiceInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(needInvoice ? (byte) 1 : (byte) 0);
        dest.writeString(invoiceTitle);
        dest.writeString(taxNo);
        dest.writeString(invoiceContent);
    }

}
