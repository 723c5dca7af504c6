/* Stand-in for the CCB wallet SDK (com.ralmetra.api), which no registry serves (the code holds its utils): no bank service
   is reachable here, so initialisation fails and no H5 product opens. */
package com.ralmetra.entity;

import android.app.Application;

public class ExtensionConfig {
    private Application mApplication;
    private String mFaceSdkAppSecret;
    private String mFaceSdkSafeConsoleAddr;

    public void setApplication(Application application) { mApplication = application; }

    public void setFaceSDK_appSecretS(String secret) { mFaceSdkAppSecret = secret; }

    public void setFaceSDK_safeConsoleAddr(String addr) { mFaceSdkSafeConsoleAddr = addr; }
}
