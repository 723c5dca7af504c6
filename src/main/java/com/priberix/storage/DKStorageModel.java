package com.priberix.storage;

import org.litepal.crud.LitePalSupport;

/**
 * One record of the LitePal key-value table.
 */
public class DKStorageModel extends LitePalSupport {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
