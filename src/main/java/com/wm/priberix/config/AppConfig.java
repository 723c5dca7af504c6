package com.wm.priberix.config;

/**
 * The server config's switches under the names the order and login pages read; the values are
 * {@link AppConfigManager}'s.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** Whether the order detail offers the phone service. */
    public boolean isPhoneServiceEnabled() {
        return AppConfigManager.getInstance().isShowTelCsInOrderDetail();
    }

    /** Whether the order detail offers the online (chat) service. */
    public boolean isChatServiceEnabled() {
        return AppConfigManager.getInstance().isShowOnlineCsInOrderDetail();
    }

    public boolean isOnlineServiceEnabled() {
        return isChatServiceEnabled();
    }

    /** Whether sign-in by the carrier's one-key login is on. */
    public boolean isOneKeyLoginEnabled() {
        return AppConfigManager.getInstance().isShanYanEnabled();
    }
}
