/* Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which no registry serves: no service is reachable, so
   the service fragment only says so. */
package com.qiyukf.unicorn.api.lifecycle;

public class SessionLifeCycleOptions {
    private boolean mCanCloseSession;
    private boolean mCanQuitQueue;

    public SessionLifeCycleOptions setCanCloseSession(boolean can) {
        mCanCloseSession = can;
        return this;
    }

    public SessionLifeCycleOptions setCanQuitQueue(boolean can) {
        mCanQuitQueue = can;
        return this;
    }
}
