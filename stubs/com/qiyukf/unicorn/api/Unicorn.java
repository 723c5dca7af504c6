/* Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which no registry serves: no service is reachable, so
   the service fragment only says so. */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.view.ViewGroup;

import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

public class Unicorn {
    public static ServiceMessageFragment newServiceFragment(String title, ConsultSource source, ViewGroup titleBar) {
        return new ServiceMessageFragment();
    }

    private static Context appContext;
    private static YSFUserInfo userInfo;

    /** Keeps the context; there is no service to connect to. */
    public static boolean init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
        return appContext != null;
    }

    /** Sets the user of the following sessions (null: anonymous). */
    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static void logout() {
        userInfo = null;
    }
}
