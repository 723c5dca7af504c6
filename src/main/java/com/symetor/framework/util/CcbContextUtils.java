package com.symetor.framework.util;

import android.content.Context;

import com.symetor.cloudauthentication.application.CloudAuthenticationApplication;

/**
 * The context of the cloud-authentication module: the Application that the host app handed to
 * CloudAuthenticationApplication.onCreate.
 */
public class CcbContextUtils {

    public static Context getCcbContext() {
        return CloudAuthenticationApplication.getApplication();
    }
}
