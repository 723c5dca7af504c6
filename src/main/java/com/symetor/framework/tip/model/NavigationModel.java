/*
 * Holds one navigation button's fields, which are set one at a time through the setters. It packs
 * them into ContentValues under the upper-case column names for a database write.
 */
package com.symetor.framework.tip.model;

import android.content.ContentValues;

/**
 * 功能导航：a row of PT_NAVIGATION, a button of a page (STATUS "0": off).
 */
public class NavigationModel {
    private String page_id;
    private String errcode;
    private String navtype;
    private String buttonFuncid;
    private String buttonIndex;
    private String buttonType;
    /**
     * Kept as the text it was given; no date format is checked here.
     */
    private String upd_Timestamp;
    private String status;

    /**
     * Every field is put, null ones included, so a field that was never set is written as a null
     * column value rather than left out.
     */
    public ContentValues getConvertValues() {
        ContentValues values = new ContentValues();
        values.put("PAGE_ID", page_id);
        values.put("ERRCODE", errcode);
        values.put("NAVTYPE", navtype);
        values.put("BUTTONFUNCID", buttonFuncid);
        values.put("BUTTONINDEX", buttonIndex);
        values.put("BUTTONTYPE", buttonType);
        values.put("UPD_TIMESTAMP", upd_Timestamp);
        values.put("STATUS", status);
        return values;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setNavtype(String navtype) {
        this.navtype = navtype;
    }

    public String getButtonFuncid() {
        return buttonFuncid;
    }

    public void setButtonFuncid(String buttonFuncid) {
        this.buttonFuncid = buttonFuncid;
    }

    public void setButtonIndex(String buttonIndex) {
        this.buttonIndex = buttonIndex;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    public void setUpd_Timestamp(String upd_Timestamp) {
        this.upd_Timestamp = upd_Timestamp;
    }

    /**
     * Returned as stored, with no default, so a model whose status was never set returns null.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
