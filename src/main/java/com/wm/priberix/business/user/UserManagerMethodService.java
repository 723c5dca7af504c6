/*
 * Answers other modules' questions about the signed-in user for UserManager, through one shared
 * instance whose @ServiceMethod methods each read UserManager's current UserInfoPo afresh. Each
 * getter returns null when no user is held. setPatternLock is the only method that changes the
 * held user: it edits the object in place and writes it back to GAStorage.
 */
package com.wm.priberix.business.user;

import com.google.gson.Gson;
import com.priberix.gastorage.GAStorage;
import com.priberix.run.annotation.ServiceMethod;

/**
 * 登录用户服务：其他模块通过 GARun 调用（"Priberix"/"UserManagerMethodService"），
 * 由 {@link UserManager} 回答。
 */
public class UserManagerMethodService {

    private UserManagerMethodService() {
    }

    /**
     * The instance is built when Holder is first loaded, on the first call here; Java's class
     * initialization makes this happen once, even across threads.
     */
    public static UserManagerMethodService getInstance() {
        return Holder.instance;
    }

    /**
     * Nothing is cached here, so a sign-out between two calls shows up as null on the next one.
     */
    private static UserInfoPo user() {
        return UserManager.getInstance().getUserInfo();
    }

    @ServiceMethod
    public boolean isLogin() {
        return UserManager.getInstance().isLoggedIn();
    }

    @ServiceMethod
    public String getUserId() {
        UserInfoPo user = user();
        return user == null ? null : user.id;
    }

    @ServiceMethod
    public String getIconImage() {
        UserInfoPo user = user();
        return user == null ? null : user.iconImage;
    }

    @ServiceMethod
    public String getPatternLock() {
        UserInfoPo user = user();
        return user == null ? null : user.patternLock;
    }

    @ServiceMethod
    public void setPatternLock(String lock) {
        UserInfoPo user = user();
        // With no user held the lock is dropped: nothing is stored.
        if (user == null) {
            return;
        }
        user.patternLock = lock;
        // The whole user, not just the lock, is written as Gson JSON under the key "user".
        GAStorage.getInstance().set("user", new Gson().toJson(user));
    }

    /**
     * 手势密码验证间隔，为0时默认30分钟（没有另外的设置）
     */
    @ServiceMethod
    public long getPatternInterval() {
        return 0;
    }

    @ServiceMethod
    public boolean isUnbindPhoneLoginType() {
        return UserManager.getInstance().isSpecialLogin();
    }

    @ServiceMethod
    public void logout(int logoutType) {
        UserManager.getInstance().logout(logoutType);
    }

    @ServiceMethod
    public String getLoginId() {
        UserInfoPo user = user();
        return user == null ? null : user.loginId;
    }

    @ServiceMethod
    public String getUserPhone() {
        UserInfoPo user = user();
        return user == null ? null : user.phone;
    }

    @ServiceMethod
    public void setUserPassword(String keyword) {
        UserManager.getInstance().setPassword(keyword);
    }

    /**
     * 更新最近一次登录手机号，loginType：1 用户名登录，2 手机快速验证码登录
     */
    @ServiceMethod
    public void updateLastLoginPhone(String phone, int loginType) {
        UserManager.getInstance().saveAccountByType(phone, loginType);
    }

    @ServiceMethod
    public String getLastLoginPhone() {
        return UserManager.getInstance().getSavedAccount();
    }

    private static class Holder {
        private static final UserManagerMethodService instance = new UserManagerMethodService();
    }
}
