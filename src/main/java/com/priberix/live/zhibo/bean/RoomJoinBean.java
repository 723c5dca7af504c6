package com.priberix.live.zhibo.bean;

import com.priberix.android.INoConfuse;

/**
 * Answer of joining a live room. hostLivingStatus (anchor side): 1 not started, 2 late, 3 ended,
 * 4 living. Times are in milliseconds; countDown and lateTime are durations. liveUser is the
 * anchor, user the member who joins.
 */
public class RoomJoinBean implements INoConfuse {
    public LiveRoomBean liveRoom;
    public LiveUserBean liveUser;
    public LiveUserBean user;
    public String liveActivityName;
    public String desc;
    public String previewImgUrl;
    public String pullUrl;
    public String shareUrl;
    public int currentStatus;
    public int remindStatus;
    public int hostLivingStatus;
    public String hostLivingStatusDesc;
    public long startTime;
    public long countDown;
    public long lateTime;
    public long userSum;
    public long thumbsUpTotal;
    public boolean prohibit;

    /** Whether the member is barred from commenting. */
    public boolean isProhibit() {
        return prohibit;
    }

    public void setProhibit(boolean prohibit) {
        this.prohibit = prohibit;
    }
}
