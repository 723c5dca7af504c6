/*
 * Request body listing stores, each with its vendor and a list of business type codes, plus one
 * delivery location. There is no constructor, so callers fill the public fields directly.
 */
package com.wm.priberix.business.http.param.home.business;

import com.priberix.android.INoConfuse;
import com.priberix.framework.network.http.ApiParam;

import java.util.List;

public class TagStoreParams extends ApiParam {
    public List<StoreParam> stores;
    public BusinessLocation deliveryLocation;

    public static class StoreParam implements INoConfuse {
        public String storeId;
        public List<Integer> businessTypes;
        public String venderId;
    }
}
