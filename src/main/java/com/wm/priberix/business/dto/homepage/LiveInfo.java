package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

public class LiveInfo implements INoConfuse {
//    "liveActivityId": Long //活动id
//    "liveRoom":{} //直播间信息
//    "startTime":Long //开播时间
//    "endTime":Long //结束时间
//    "liveActivityName"：String //活动名称
//    "description": String //直播预告
//    "currentStatus": int // 0:初始状态；1：直播中（包含预热时间点）；2：已结束
//    "currentStatusDesc":String //直播状态（预热中,直播中，已结束）
//    "liveLayoutImgUrl":String //直播间图片
//    "userSum":"" //报名用户数
//    "viewUserCountFormat":""  //观看人数

    public long liveActivityId;
    public LiveRoomInfo liveRoom;
    /**
     * This is a boxed Long and may be null, unlike endTime, which defaults to 0. Check it before
     * unboxing.
     */
    public Long startTime;
    public long endTime;
    /**
     * Only 0, 1 and 2 are listed above, and 1 includes the warm-up period.
     */
    public int currentStatus;
    public String currentStatusDesc;
    public String liveLayoutImgUrl;
    public String description;
    public String liveActivityName;
    public String userSum;
    public String viewUserCountFormat;
    public String startTimeFormat;//列表类型-标题里显示的开播时间
}
