/* Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: no push service is reached, so no client id,
   message or notification ever arrives. */
package com.igexin.sdk.message;

public class GTPushMessage {
    private String mAppid;
    private String mClientId;
    private String mPkgName;

    public String getAppid() { return mAppid; }

    public String getClientId() { return mClientId; }

    public String getPkgName() { return mPkgName; }
}
