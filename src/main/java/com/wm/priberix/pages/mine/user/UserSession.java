/*
 * Keeps the session token and secret in static fields behind a lazily created singleton. The
 * getters turn null into an empty string, and the login checks pass through to UserManager.
 */
package com.wm.priberix.pages.mine.user;

import com.wm.priberix.business.user.UserManager;

public class UserSession {

    public static final String TAG = UserSession.class.getSimpleName();

    private static UserSession instance;

    /**
     * Static, so every caller shares one value, whether it goes through the setters or writes the
     * field directly.
     */
    public static String sessionToken;

    public static String sessionSecret;

    private UserSession() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public String getSessionToken() {
        // Returns an empty string before any token is set, so callers never get null.
        if (null == sessionToken) {
            return "";
        } else {
            return sessionToken;
        }
    }

    public String getSessionSecret() {
        if (null == sessionSecret) {
            return "";
        } else {
            return sessionSecret;
        }
    }

    public void setSessionToken(String sessionToken) {
        UserSession.sessionToken = sessionToken;
    }

    public void setSessionSecret(String sessionSecret) {
        UserSession.sessionSecret = sessionSecret;
    }

    /**
     * Signed in: the user that UserManager keeps.
     */
    public boolean isLogin() {
        return UserManager.getInstance().isLoggedIn();
    }

    /**
     * Signed in through a third-party account not bound to a member yet.
     */
    public boolean isTempUser() {
        return UserManager.getInstance().isTempUser();
    }

}
