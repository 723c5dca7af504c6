/*
 * Carries the cart list request: an optional sorted store grouping, a guest cart id and a
 * position. Each constructor fills a different subset of these public fields, and the rest keep
 * their Java defaults.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.dto.cart.ReqStore;
import com.wm.priberix.util.http.ApiParam;

import java.util.List;

/**
 * 购物车列表请求参数
 * 	排序后的返回给后台，以保持前后一致
 *
 */
public class CartWareParam extends ApiParam {

	/**
	 * Stays null unless one of the list-taking constructors is used.
	 */
	public List<ReqStore> storeGroup;
	
	public String tempId;
	
	/**
	 * These coordinates are primitives, so constructors that do not take them leave 0.0 rather
	 * than null.
	 */
	public double lng;
	public double lat;
	
	public CartWareParam() {
		super();
	}
	
	public CartWareParam(String tempId) {
		this.tempId = tempId;
	}
	
	public CartWareParam(String tempId, double lng, double lat) {
		this.tempId = tempId;
		this.lng = lng;
		this.lat = lat;
	}

    public CartWareParam(List<ReqStore> reqStoreList, double lng, double lat) {
        this.storeGroup = reqStoreList;
        this.lng = lng;
        this.lat = lat;
    }

    public CartWareParam(List<ReqStore> reqStoreList, String tempId, double lng, double lat) {
        this.storeGroup = reqStoreList;
        this.tempId = tempId;
        this.lng = lng;
        this.lat = lat;
    }

    /** merge: the guest cart (tempId) is merged into the user's, as SmartGoRespCart.merge answers. */
    public boolean merge;

    /**
     * Reuses the four-argument constructor and then sets merge, which otherwise stays false.
     */
    public CartWareParam(List<ReqStore> reqStoreList, String tempId, double lng, double lat, boolean merge) {
        this(reqStoreList, tempId, lng, lat);
        this.merge = merge;
    }
}
