package com.symetor.framework.sqladdress.tableBean;

import com.symetor.framework.tip.model.FlowModel;

/**
 * A PAGE_DEPLOY row (fields named as its columns): the page that a class is deployed as.
 */
public class PAGE_DEPLOY {
    public String PAGE_ID;
    public String CLASS_NAME;

    public FlowModel toFlowModel() {
        return new FlowModel(PAGE_ID, CLASS_NAME);
    }

    @Override
    public String toString() {
        return "PAGE_DEPLOY{PAGE_ID='" + PAGE_ID + "', CLASS_NAME='" + CLASS_NAME + "'}";
    }
}
