/*
 * Lazily created singleton that holds a user id, SDK app id, user signature, nickname and avatar,
 * each starting as "" or 0. The constructor is private, so getInstance is the only way to get the
 * instance.
 */
package com.priberix.live.tencent.login;

public class LiveUserMgrV2 {
    public static final String TAG = LiveUserMgrV2.class.getSimpleName();

    private String mUserId = "";
    private long mSdkAppID = 0;
    private String mUserSig = "";
    private String mNickName = "";
    private String mUserAvatar = "";

    private LiveUserMgrV2() {
    }

    public static LiveUserMgrV2 getInstance() {
        return TCUserMgrHolder.instance;
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, so the instance is
     * created once, on first use.
     */
    private  static class TCUserMgrHolder {
        private  static LiveUserMgrV2 instance = new LiveUserMgrV2();
    }

}
