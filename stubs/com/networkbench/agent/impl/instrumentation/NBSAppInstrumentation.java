/* Stand-in for the NetworkBench (tingyun) APM agent, which no registry serves: the instrumentation calls the code holds hand on to the real call and record nothing. */
package com.networkbench.agent.impl.instrumentation;

public class NBSAppInstrumentation {
    public static void activityCreateEndIns() {}
    public static void activityStartEndIns() {}
    public static void activityResumeBeginIns(String className) {}
    public static void activityResumeEndIns() {}
    public static void activityRestartBeginIns(String className) {}
    public static void activityRestartEndIns() {}
}
