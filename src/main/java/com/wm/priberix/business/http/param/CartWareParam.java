package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;
import com.wm.priberix.business.dto.cart.ReqStore;

import java.util.List;

/**
 * 购物车请求参数: the stores and wares to change (null asks for the whole cart), the logged-out cart id and
 * the address's coordinates. operation and simple go to the server as set by the caller; simple 1 asks for
 * the short answer (no cart update event follows it).
 */
public class CartWareParam extends ApiParam {

    public List<ReqStore> storeGroup;

    public String tempId;

    public double lng;
    public double lat;

    public int operation;

    public int simple;

    public CartWareParam() {
        super();
    }

    public CartWareParam(List<ReqStore> storeGroup, String tempId, double lng, double lat) {
        this.storeGroup = storeGroup;
        this.tempId = tempId;
        this.lng = lng;
        this.lat = lat;
    }
}
