/*
 * Holds one tip's page, id, message and status, with no setters. It packs all four into
 * ContentValues under the column names for a database write.
 */
package com.symetor.framework.tip.model;

import android.content.ContentValues;

/**
 * 提示语：a row of PT_TIP, a tip of a page ("*": every page).
 */
public class TipModel {
    private String page_id;
    private String tips_id;
    private String tipmsg;
    private String status;

    /**
     * A null field is put as a null column value, not left out.
     */
    public ContentValues getConvertVaules() {
        ContentValues values = new ContentValues();
        values.put("PAGE_ID", page_id);
        values.put("TIPS_ID", tips_id);
        values.put("TIPMSG", tipmsg);
        values.put("STATUS", status);
        return values;
    }

    public String getPage_id() {
        return page_id;
    }

    public String getTips_id() {
        return tips_id;
    }

    public String getTipmsg() {
        return tipmsg;
    }
}
