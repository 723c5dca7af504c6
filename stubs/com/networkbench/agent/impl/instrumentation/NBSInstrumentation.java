/* Stand-in for the NetworkBench (tingyun) APM agent, which no registry serves: the instrumentation calls the code holds hand on to the real call and record nothing. */
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {
    public static URLConnection openConnection(URLConnection connection) { return connection; }
}
