package com.symetor.cloudauthentication.application;

import android.app.Application;

/**
 * The cloud-authentication module's start: the host app hands it its Application once (the app's
 * delayed init), and the module's requests take their context from it (CcbContextUtils).
 */
public class CloudAuthenticationApplication {
    private static Application sApplication;

    public void onCreate(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
