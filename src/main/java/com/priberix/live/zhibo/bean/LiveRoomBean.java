package com.priberix.live.zhibo.bean;

import com.priberix.android.INoConfuse;

/**
 * The live room itself. follow is 1 when the user follows the room, 0 otherwise.
 */
public class LiveRoomBean implements INoConfuse {
    public String liveRoomId;
    public String liveRoomName;
    public String liveRoomLogo;
    public String desc;
    public int follow;
}
