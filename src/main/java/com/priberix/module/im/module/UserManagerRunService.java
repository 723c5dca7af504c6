/*
 * Forwards user-account queries to the Priberix UserManagerMethodService through GARun.run, naming
 * the method as a string and passing no arguments, so each getter returns whatever string that
 * service gives back. A single instance is shared, built the first time getInstance touches the
 * holder class.
 */
package com.priberix.module.im.module;

import com.priberix.run.GARun;

public class UserManagerRunService {
    public static UserManagerRunService getInstance() {
        return UserManagerServiceHolder.instance;
    }

    private UserManagerRunService() {
    }

    public boolean isLogin() {
        // Only the exact string "true" means logged in, so null or any other result reads as
        // false.
        return "true".equals(GARun.run("Priberix", "UserManagerMethodService", "isLogin", null));
    }

    public String getUserId() {
        return GARun.run("Priberix", "UserManagerMethodService", "getUserId", null);
    }

    public String getIconImage() {
        return GARun.run("Priberix", "UserManagerMethodService", "getIconImage", null);
    }

    public String getLoginId() {
        return GARun.run("Priberix", "UserManagerMethodService", "getLoginId", null);
    }
    public String pictureSelectorManager() {
        return GARun.run("Priberix", "UserManagerMethodService", "getLoginId", null);
    }

    //单例实体
    private static class UserManagerServiceHolder {
        private static UserManagerRunService instance = new UserManagerRunService();
    }
}
