/*
 * Names one membership card for its detail request, keeping the id in a field named mapId.
 */
package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * 会员卡详情：会员卡 id
 */
public class WMVipDetailParams extends ApiParam {
    public String mapId;

    public WMVipDetailParams(String mapId) {
        this.mapId = mapId;
    }
}
