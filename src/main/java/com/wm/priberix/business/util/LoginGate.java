/*
 * Gates actions behind login and phone binding. When no user is logged in, both methods open the
 * login page through the home page navigator. Their callback acts only when the result map has
 * "isSuccess" equal to "true". A logged-in user with a special login is shown the bind-phone
 * dialog instead.
 */
package com.wm.priberix.business.util;

import android.content.Context;

import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.setting.utils.ViewUtils;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.mine.user.DMLoginPage;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import java.util.Map;

public class LoginGate {
	/**
	 * Returns true only for a logged-in user without a special login. Every other path opens login
	 * or the bind dialog and returns false, so the caller stops.
	 */
	public static boolean checkBindPhone(final Context context, final GANavigator gaNavigator) {
		UserManager mUserManager = UserManager.getInstance();
		if (!mUserManager.isLoggedIn()) {
			PageCallback callback = new PageCallback() {
				@Override
				public void callback(Map<String, String> callBackDatas) {
					if (callBackDatas.containsKey("isSuccess") && callBackDatas.get("isSuccess").equals("true")) {
						if (mUserManager.isSpecialLogin()) {
							ViewUtils.showBindPhoneDialog(context, gaNavigator);
						}
					}
				}
			};
			DMLoginPage.actionToLogin(HomePageGotoManager.getInstance().getNavigator(), callback);
			return false;
		}
		// On this path the dialog uses GANavigator.getInstance(), while after login it uses the
		// navigator passed in.
		if (mUserManager.isSpecialLogin()) {
			ViewUtils.showBindPhoneDialog(context, GANavigator.getInstance());
			return false;
		}
		return true;
	}

	public static void requireLoginAndBindThen(final Context context, final GANavigator gaNavigator, final Runnable onBind) {
		UserManager mUserManager = UserManager.getInstance();
		if (!mUserManager.isLoggedIn()) {
			PageCallback callback = new PageCallback() {
				@Override
				public void callback(Map<String, String> callBackDatas) {
					if (callBackDatas.containsKey("isSuccess") && callBackDatas.get("isSuccess").equals("true")) {
						if (mUserManager.isSpecialLogin()) {
							ViewUtils.showBindPhoneDialog(context, gaNavigator);
						} else {
							// After a successful login, onBind runs 450 ms later on the UI thread.
							// A user who is already logged in runs it at once on the calling
							// thread.
							ThreadUtils.postOnUIThread(onBind, 450L);
						}
					}
				}
			};
			DMLoginPage.actionToLogin(HomePageGotoManager.getInstance().getNavigator(), callback);
		} else {
			if (mUserManager.isSpecialLogin()) {
				ViewUtils.showBindPhoneDialog(context, GANavigator.getInstance());
			} else {
				onBind.run();
			}
		}
	}
}
