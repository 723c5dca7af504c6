/*
 * Exposes login state, profile, pattern lock, password and phone operations by naming methods of
 * the Priberix UserManagerMethodService to GARun.run; getters return its string result, while
 * setters and logout pass their values in an Object array and drop the result. A single instance
 * is shared, created when getInstance first touches the holder class.
 */
package com.priberix.setting.module;

import com.priberix.run.GARun;

public class UserManagerRunService {
    public static UserManagerRunService getInstance() {
        return UserManagerServiceHolder.instance;
    }

    private UserManagerRunService() {
    }

    public boolean isLogin() {
        return "true".equals(GARun.run("Priberix", "UserManagerMethodService", "isLogin", null));
    }

    public String getUserId() {
        return GARun.run("Priberix", "UserManagerMethodService", "getUserId", null);
    }

    public String getIconImage() {
        return GARun.run("Priberix", "UserManagerMethodService", "getIconImage", null);
    }

    public String getPatternLock() {
        return GARun.run("Priberix", "UserManagerMethodService", "getPatternLock", null);
    }

    public void setPatternLock(String lock) {
        GARun.run("Priberix", "UserManagerMethodService", "setPatternLock", new Object[]{lock});
    }

    public long getPatternInterval() {
        // Long.parseLong throws NumberFormatException if the result is null or not a whole number,
        // so the service has to return digits such as "30000".
        return Long.parseLong(GARun.run("Priberix", "UserManagerMethodService", "getPatternInterval", null));
    }

    public boolean isUnbindPhoneLoginType() {
        // Only the exact string "true" counts; null or "TRUE" gives false.
        return "true".equals(GARun.run("Priberix", "UserManagerMethodService", "isUnbindPhoneLoginType", null));
    }

    public void logout(int logoutType) {
        GARun.run("Priberix", "UserManagerMethodService", "logout", new Object[]{logoutType});
    }

    public String getLoginId() {
        return GARun.run("Priberix", "UserManagerMethodService", "getLoginId", null);
    }

    public String getUserPhone() {
        return GARun.run("Priberix", "UserManagerMethodService", "getUserPhone", null);
    }

    public void setUserPassword(String keyword) {
        GARun.run("Priberix", "UserManagerMethodService", "setUserPassword", new Object[]{keyword});
    }

    public void updateLastLoginPhone(String phone, int loginType) {
        // The array keeps phone first and then loginType, boxed to an Integer, matching the order
        // of the parameters.
        GARun.run("Priberix", "UserManagerMethodService", "updateLastLoginPhone", new Object[]{phone, loginType});
    }

    public String getLastLoginPhone() {
        return GARun.run("Priberix", "UserManagerMethodService", "getLastLoginPhone", null);
    }

    //单例实体
    private static class UserManagerServiceHolder {
        /**
         * The JVM initialises this nested class only on first access, so the instance is built
         * lazily and once, even across threads.
         */
        private static UserManagerRunService instance = new UserManagerRunService();
    }
}
