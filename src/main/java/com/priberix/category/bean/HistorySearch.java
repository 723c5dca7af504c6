/*
 * A search history record of a key and a vendor id. Extending LitePalSupport lets LitePal save and
 * query instances, with both fields mapped to columns.
 */
package com.priberix.category.bean;

import com.priberix.framework.other.INoConfuse;

import org.litepal.crud.LitePalSupport;

public class HistorySearch extends LitePalSupport implements INoConfuse {
    private String history_key;
    private String vendorId;

    public String getHistory_key() {
        return history_key;
    }

    public void setHistory_key(String history_key) {
        this.history_key = history_key;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }
}
