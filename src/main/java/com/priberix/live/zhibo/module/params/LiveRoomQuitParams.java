package com.priberix.live.zhibo.module.params;

import com.priberix.framework.network.http.ApiParam;

/**
 * Leaving a live room: the activity (the live show) and whether the anchor or an audience member
 * leaves; storeId may be null.
 */
public class LiveRoomQuitParams extends ApiParam {
    public String storeId;
    public String activityId;
    public boolean isAnchor;

    public LiveRoomQuitParams(String storeId, String activityId, boolean isAnchor) {
        this.storeId = storeId;
        this.activityId = activityId;
        this.isAnchor = isAnchor;
    }
}
