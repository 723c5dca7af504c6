package com.symetor.framework.sqladdress.tableBean;

/**
 * A PT_ERRCODE row (fields named as its columns): an error code's message, in Chinese and English
 * (STATUS "1": in use).
 */
public class PT_ERRCODE {
    public String PAGE_ID;
    public String ERRCODE;
    public String ERRMSG;
    public String ERRMSG_EN;
    public String STATUS;

    @Override
    public String toString() {
        return "PT_ERRCODE{PAGE_ID='" + PAGE_ID + "', ERRCODE='" + ERRCODE + "', ERRMSG='" + ERRMSG
                + "', ERRMSG_EN='" + ERRMSG_EN + "', STATUS='" + STATUS + "'}";
    }
}
