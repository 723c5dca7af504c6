/* Plain stand-in for the bank client's user/session manager (its sign-in is a bank service that no
 * registry serves). toLogin opens the sign-in screen's stand-in (CCBUserAuthenticationActivity,
 * which shows that the service is not available here); it signs no one in. */
package com.symetor.framework.transaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.symetor.framework.app.CcbActivityManager;
import com.symetor.framework.util.CcbContextUtils;
import com.symetor.main.CCBUserAuthenticationActivity;

public class UserMgr {

    private static final UserMgr INSTANCE = new UserMgr();

    public static UserMgr getInstance() {
        return INSTANCE;
    }

    /** Opens the sign-in; the page to come back to afterwards is passed along as "returnTo". */
    public void toLogin(Class returnTo) {
        Activity top = CcbActivityManager.getInstance().getTopActivity();
        Context context = top != null ? top : CcbContextUtils.getCcbContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CCBUserAuthenticationActivity.class);
        if (returnTo != null) {
            intent.putExtra("returnTo", returnTo.getName());
        }
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
