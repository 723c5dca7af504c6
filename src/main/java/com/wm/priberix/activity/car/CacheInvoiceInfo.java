/*
 * Parcelable holder for invoice choices: a need-invoice flag plus title, content and tax-number
 * strings, written to and read from a Parcel in one fixed order.
 */
package com.wm.priberix.activity.car;

import android.os.Parcel;
import android.os.Parcelable;

public class CacheInvoiceInfo implements Parcelable {

    //是否需要发票
    public boolean needInvoice;
    //发票抬头
    public String invoiceTitle;
    //发票内容
    public String invoiceContent;
    //税号
    public String invoiceTaxNo;

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as byte 1 or 0. The field order here must match the Parcel
        // constructor exactly, or strings land in the wrong fields.
        dest.writeByte(this.needInvoice ? (byte) 1 : (byte) 0);
        dest.writeString(this.invoiceTitle);
        dest.writeString(this.invoiceContent);
        dest.writeString(this.invoiceTaxNo);
    }

    public CacheInvoiceInfo() {
    }

    protected CacheInvoiceInfo(Parcel in) {
        // Any nonzero byte reads back as true.
        this.needInvoice = in.readByte() != 0;
        this.invoiceTitle = in.readString();
        this.invoiceContent = in.readString();
        this.invoiceTaxNo = in.readString();
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CacheInvoiceInfo> CREATOR = new Parcelable.Creator<CacheInvoiceInfo>() {
        @Override
        public CacheInvoiceInfo createFromParcel(Parcel source) {
            return new CacheInvoiceInfo(source);
        }

        @Override
        public CacheInvoiceInfo[] newArray(int size) {
            return new CacheInvoiceInfo[size];
        }
    };
}
