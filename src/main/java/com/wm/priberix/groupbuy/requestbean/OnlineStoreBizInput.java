/*
 * One entry in GroupCartRequest's store list, holding the ware inputs for a single store
 * identified by its store and vendor ids.
 */
package com.wm.priberix.groupbuy.requestbean;

import com.priberix.framework.network.http.ApiParam;

import java.util.List;

public class OnlineStoreBizInput extends ApiParam {
    public Long storeId;
    public Long vendorId;
    public List<OnlineWareInput> wareInputList;
}
