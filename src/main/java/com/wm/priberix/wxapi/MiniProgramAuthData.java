/*
 * Plain data holder of five strings: two ids, a phone, an avatar and a nickname.
 */
package com.wm.priberix.wxapi;

import com.priberix.android.INoConfuse;

public class MiniProgramAuthData implements INoConfuse {
    
    public String openId;
    public String unionId;
    public String phone;
    public String avatar;
    public String nickName;
}
