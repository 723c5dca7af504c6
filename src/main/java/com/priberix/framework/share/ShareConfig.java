package com.priberix.framework.share;

import com.wm.priberix.share.qzone.QZoneConstants;
import com.wm.priberix.share.weixin.WXConstants;

/**
 * The share and sign-in keys of the third-party apps (WeChat, QQ, Weibo) for the build type the
 * application gives at start. The keys are the app's own settings (WXConstants, QZoneConstants);
 * this build has no release keys of its own, so every build type uses them.
 */
public class ShareConfig {

    private static class ShareConfigHolder {
        private static final ShareConfig instance = new ShareConfig();
    }

    public static ShareConfig getInstance() {
        return ShareConfigHolder.instance;
    }

    private String buildType;
    private String wxAppId = WXConstants.APP_ID;
    private String wxSecret = "";
    private String qqAppId = QZoneConstants.APP_ID;
    private String wbAppKey = "";

    private ShareConfig() {
    }

    public void init(String buildType) {
        this.buildType = buildType;
    }

    public String getBuildType() {
        return buildType;
    }

    public String getWXAppId() {
        return wxAppId;
    }

    public String getWXSecret() {
        return wxSecret;
    }

    public String getQQAppId() {
        return qqAppId;
    }

    public String getWBAppKey() {
        return wbAppKey;
    }
}
