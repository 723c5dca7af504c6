package com.priberix.live.liveroom.roomutil.bean;

/**
 * A member of a live room's audience: its user id and its user info as sent with the join.
 */
public class AudienceInfo {
    public String userID;
    public String userInfo;
}
