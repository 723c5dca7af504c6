/*
 * Passes every user query and change to the setting module's UserManagerRunService and adds no
 * logic, checks or state of its own. Results and behaviour for a signed-out user or null input
 * therefore come entirely from that delegate. One eagerly created instance is shared.
 */
package com.priberix.framework.module;

/**
 * The framework's name of the user service, {@link com.priberix.setting.module.UserManagerRunService}
 * (the signed-in user, asked of the main module's UserManagerMethodService).
 */
public class UserManagerRunService {

    private static final UserManagerRunService instance = new UserManagerRunService();

    private UserManagerRunService() {
    }

    public static UserManagerRunService getInstance() {
        return instance;
    }

    /**
     * The delegate is looked up on every call and never cached, so each method reaches whatever
     * that class's getInstance() returns at the time.
     */
    private static com.priberix.setting.module.UserManagerRunService service() {
        return com.priberix.setting.module.UserManagerRunService.getInstance();
    }

    public boolean isLogin() {
        return service().isLogin();
    }

    public String getUserId() {
        return service().getUserId();
    }

    public String getIconImage() {
        return service().getIconImage();
    }

    public String getPatternLock() {
        return service().getPatternLock();
    }

    public void setPatternLock(String lock) {
        service().setPatternLock(lock);
    }

    public long getPatternInterval() {
        return service().getPatternInterval();
    }

    public boolean isUnbindPhoneLoginType() {
        return service().isUnbindPhoneLoginType();
    }

    /**
     * logoutType is passed on unchanged, and its meaning is defined by the delegate.
     */
    public void logout(int logoutType) {
        service().logout(logoutType);
    }

    public String getLoginId() {
        return service().getLoginId();
    }

    public String getUserPhone() {
        return service().getUserPhone();
    }

    public void setUserPassword(String keyword) {
        service().setUserPassword(keyword);
    }

    public void updateLastLoginPhone(String phone, int loginType) {
        service().updateLastLoginPhone(phone, loginType);
    }

    public String getLastLoginPhone() {
        return service().getLastLoginPhone();
    }
}
