/*
 * Reports a brand follow outcome: follow gives the requested direction and isSuccess whether it
 * worked, plus a brand house id and a BrandFollowVo, which the constructor takes in reverse field
 * order.
 */
package com.wm.priberix.business.event;

import com.wm.priberix.business.dto.BrandFollowVo;

public class BrandFollowEvent extends BaseEvent {
    public boolean follow;
    public boolean isSuccess;
    public BrandFollowVo brandFollowVo;
    public String brandHouseId;

    public BrandFollowEvent(boolean follow, boolean isSuccess, String brandHouseId, BrandFollowVo brandFollowVo) {
        this.follow = follow;
        this.isSuccess = isSuccess;
        this.brandHouseId = brandHouseId;
        this.brandFollowVo = brandFollowVo;
    }
}
