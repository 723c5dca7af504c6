package com.symetor.framework.app;

import android.app.Application;

import com.symetor.cloudauthentication.application.CloudAuthenticationApplication;

/**
 * The bank module's Application: the one the host app handed to CloudAuthenticationApplication.
 */
public class CcbApplication {

    public static Application getInstance() {
        return CloudAuthenticationApplication.getApplication();
    }
}
