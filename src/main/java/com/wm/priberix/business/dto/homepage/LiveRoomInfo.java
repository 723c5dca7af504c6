/*
 * Id, name and logo URL of a live room.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

public class LiveRoomInfo implements INoConfuse {
    public long liveRoomId;
    public String liveRoomName;
    public String liveRoomLogo;
}
