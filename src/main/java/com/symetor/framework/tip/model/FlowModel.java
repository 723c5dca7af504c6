/*
 * Holds a page id and class name, set directly or read from the cursor's current row by column
 * name. It turns them back into ContentValues under the same column names for a database write.
 */
package com.symetor.framework.tip.model;

import android.content.ContentValues;

import com.symetor.common.sqlite.CcbCursor;

/**
 * 楼层：a row of PAGE_DEPLOY, the page that a class is deployed as.
 */
public class FlowModel {
    private String page_id;
    private String class_name;

    public FlowModel(String page_id, String class_name) {
        this.page_id = page_id;
        this.class_name = class_name;
    }

    /**
     * Reads whichever row the cursor is on, so the caller must move the cursor to a row first.
     */
    public FlowModel(CcbCursor cursor) {
        page_id = cursor.getString(cursor.getColumnIndex("PAGE_ID"));
        class_name = cursor.getString(cursor.getColumnIndex("CLASS_NAME"));
    }

    public ContentValues getConvertValues() {
        ContentValues values = new ContentValues();
        values.put("PAGE_ID", page_id);
        values.put("CLASS_NAME", class_name);
        return values;
    }

    public String getPage_id() {
        return page_id;
    }

    public String getClass_name() {
        return class_name;
    }
}
