package com.priberix.live.zhibo.msg;

/**
 * The sender of a live room message: user id, nickname and head picture.
 */
public class LiveSimpleUserInfo {
    public String userid;
    public String nickname;
    public String headpic;

    public LiveSimpleUserInfo(String userid, String nickname, String headpic) {
        this.userid = userid;
        this.nickname = nickname;
        this.headpic = headpic;
    }
}
