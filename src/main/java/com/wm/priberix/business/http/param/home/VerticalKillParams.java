/*
 * Identifies a seckill activity of a given secKillType at a vendor's store. The field is spelled
 * vendorId here, while SecondKillParams uses venderId. The constructor leaves limit at 0.
 */
package com.wm.priberix.business.http.param.home;

import com.priberix.framework.network.http.ApiParam;

public class VerticalKillParams extends ApiParam {
    public String activityId;
    public String vendorId;

    public int secKillType;

    public String storeId;

    public int limit;

    public VerticalKillParams(String activityId, String vendorId, String storeId, int secKillType) {
        this.activityId = activityId;
        this.vendorId = vendorId;
        this.storeId = storeId;
        this.secKillType = secKillType;
    }
}
