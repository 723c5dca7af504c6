/*
 * A plain bean whose public String fields the emergency-database reader fills by column name.
 * toNavigationModel copies it field for field into a NavigationModel.
 */
package com.symetor.framework.sqladdress.tableBean;

import com.symetor.framework.tip.model.NavigationModel;

/**
 * A PT_NAVIGATION row (fields named as its columns): a button of a page.
 */
public class PT_NAVIGATION {
    public String PAGE_ID;
    public String ERRCODE;
    public String NAVTYPE;
    public String BUTTONFUNCID;
    public String BUTTONINDEX;
    public String BUTTONTYPE;
    public String UPD_TIMESTAMP;
    public String STATUS;

    /**
     * Copies all eight fields unchanged, nulls included, into a new NavigationModel.
     */
    public NavigationModel toNavigationModel() {
        NavigationModel model = new NavigationModel();
        model.setPage_id(PAGE_ID);
        model.setErrcode(ERRCODE);
        model.setNavtype(NAVTYPE);
        model.setButtonFuncid(BUTTONFUNCID);
        model.setButtonIndex(BUTTONINDEX);
        model.setButtonType(BUTTONTYPE);
        model.setUpd_Timestamp(UPD_TIMESTAMP);
        model.setStatus(STATUS);
        return model;
    }

    @Override
    public String toString() {
        // Prints only three identifying fields, not all eight.
        return "PT_NAVIGATION{PAGE_ID='" + PAGE_ID + "', BUTTONFUNCID='" + BUTTONFUNCID + "', STATUS='" + STATUS + "'}";
    }
}
