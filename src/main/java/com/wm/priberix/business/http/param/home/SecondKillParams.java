/*
 * Identifies a seckill activity at a vendor's store. The constructor does not set limit, so it
 * stays 0 unless the caller assigns it.
 */
package com.wm.priberix.business.http.param.home;

import com.priberix.framework.network.http.ApiParam;

public class SecondKillParams extends ApiParam {
    public String seckillId;
    public String venderId;

    public String storeId;

    public int limit;

    public SecondKillParams(String seckillId, String venderId, String storeId) {
        this.seckillId = seckillId;
        this.venderId = venderId;
        this.storeId = storeId;
    }
}
