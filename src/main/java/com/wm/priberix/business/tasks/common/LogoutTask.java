package com.wm.priberix.business.tasks.common;

import android.content.Context;

import com.priberix.framework.module.UserManagerRunService;
import com.priberix.framework.module.event.LoginActionEvent;
import com.priberix.framework.module.event.LogoutActionEvent;
import com.wm.priberix.business.user.UserLogoutListener;

import de.greenrobot.event.EventBus;

/**
 * The older pages' sign-out request: hands on to {@link UserManagerRunService#logout} (style 1,
 * which reports its progress) and tells the listener of the LogoutActionEvents it posts. The
 * sign-out itself reaches the listener through UserManager's listener list (onUserLogout).
 */
public class LogoutTask {

    private final UserLogoutListener listener;

    public LogoutTask(Context context, UserLogoutListener listener, String from) {
        this.listener = listener;
    }

    public void execute() {
        EventBus.getDefault().register(this);
        UserManagerRunService.getInstance().logout(1);
    }

    public void onEventMainThread(LogoutActionEvent event) {
        if (event.action == 0) {
            listener.onUserLogoutInProgress();
        } else if (event.action == 1) {
            EventBus.getDefault().unregister(this);
            listener.onUserLogoutFailed(-1, event.message);
        }
    }

    /** Action 1: signed out (UserManager posts it as it clears the sign-in). */
    public void onEventMainThread(LoginActionEvent event) {
        if (event.action == 1) {
            EventBus.getDefault().unregister(this);
        }
    }
}
