package com.symetor.framework.sqladdress.tableBean;

/**
 * A PT_TIP row (fields named as its columns): a page's tip, in Chinese and English.
 */
public class PT_TIP {
    public String PAGE_ID;
    public String TIPS_ID;
    public String TIPMSG;
    public String TIPMSG_EN;
    public String STATUS;

    @Override
    public String toString() {
        return "PT_TIP{PAGE_ID='" + PAGE_ID + "', TIPS_ID='" + TIPS_ID + "', TIPMSG='" + TIPMSG
                + "', TIPMSG_EN='" + TIPMSG_EN + "', STATUS='" + STATUS + "'}";
    }
}
