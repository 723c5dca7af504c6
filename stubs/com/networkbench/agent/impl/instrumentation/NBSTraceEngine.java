/* Stand-in for the NetworkBench (tingyun) APM agent, which no registry serves: the instrumentation calls the code holds hand on to the real call and record nothing. */
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {
    public static void startTracing(String name) {}
    public static void startTracingInFragment(String name) {}
}
