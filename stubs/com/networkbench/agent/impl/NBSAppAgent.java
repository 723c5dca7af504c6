/* Stand-in for the NetworkBench (tingyun) APM agent, which no registry serves: the instrumentation calls the code holds hand on to the real call and record nothing. */
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {
    private static final NBSAppAgent INSTANCE = new NBSAppAgent();

    public static NBSAppAgent setLicenseKey(String key) { return INSTANCE; }
    public static void setUserIdentifier(String id) {}

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) { return this; }
    public NBSAppAgent setChannelID(String channel) { return this; }
    public void start(Context context) {}
}
