package com.priberix.live.zhibo.bean;

import com.priberix.android.INoConfuse;

/**
 * A user of the live room (the anchor, the audience member, a lottery winner).
 */
public class LiveUserBean implements INoConfuse {
    public long userId;
    public String nickName;
    public String userIcon;
}
