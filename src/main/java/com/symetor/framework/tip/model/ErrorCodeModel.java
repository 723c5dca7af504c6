package com.symetor.framework.tip.model;

import android.content.ContentValues;

/**
 * 错误码：a row of PT_ERRCODE, the message of an error code on a page ("*": every page).
 */
public class ErrorCodeModel {
    private String page_id;
    private String errcode;
    private String errmsg;
    private String status;

    public ContentValues getConvertValues() {
        ContentValues values = new ContentValues();
        values.put("PAGE_ID", page_id);
        values.put("ERRCODE", errcode);
        values.put("ERRMSG", errmsg);
        values.put("STATUS", status);
        return values;
    }

    public String getPage_id() {
        return page_id;
    }

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
