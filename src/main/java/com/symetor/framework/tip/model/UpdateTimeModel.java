/*
 * Pairs a table name with its update timestamp, both kept as text, and packs them into
 * ContentValues under TABLE_NAME and UPD_TIMESTAMP for a write.
 */
package com.symetor.framework.tip.model;

import android.content.ContentValues;

/**
 * A row of UPDATE_TIME_TABLE: when a table's data was last updated.
 */
public class UpdateTimeModel {
    private String table_name;
    private String upd_timestamp;

    public ContentValues getConvertValues() {
        ContentValues values = new ContentValues();
        values.put("TABLE_NAME", table_name);
        values.put("UPD_TIMESTAMP", upd_timestamp);
        return values;
    }

    public String getTable_name() {
        return table_name;
    }

    public String getUpd_timestamp() {
        return upd_timestamp;
    }
}
