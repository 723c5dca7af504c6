/*
 * Rebuilds CacheInvoiceInfo from a Parcel by passing the parcel to its Parcel constructor, and
 * makes empty typed arrays of the asked size.
 */
package com.wm.priberix.pages.shopcart.orderconfirm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CacheInvoiceInfo 的 Parcelable.Creator
 */
class InvoiceInfoCreator implements Parcelable.Creator<CacheInvoiceInfo> {

    @Override
    public CacheInvoiceInfo createFromParcel(Parcel source) {
        return new CacheInvoiceInfo(source);
    }

    @Override
    public CacheInvoiceInfo[] newArray(int size) {
        return new CacheInvoiceInfo[size];
    }
}
