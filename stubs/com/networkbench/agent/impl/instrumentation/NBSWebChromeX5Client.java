/* Stand-in for the NetworkBench (tingyun) APM agent, which no registry serves: the instrumentation calls the code holds hand on to the real call and record nothing. */
package com.networkbench.agent.impl.instrumentation;

import com.tencent.smtt.sdk.WebView;

public class NBSWebChromeX5Client {
    public static void initJSMonitorX5(WebView webView, int progress) {}
    public static void addWebViewBridge(WebView webView) {}
}
