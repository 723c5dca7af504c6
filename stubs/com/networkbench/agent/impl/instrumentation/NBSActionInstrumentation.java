/* Stand-in for the NetworkBench (tingyun) APM agent, which no registry serves: the instrumentation calls the code holds hand on to the real call and record nothing. */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSActionInstrumentation {
    public static void onClickEventEnter(View view, Object listener) {}
    public static void onClickEventExit() {}
    public static void onLongClickEventEnter(View view, Object listener) {}
    public static void onLongClickEventExit() {}
    public static void onItemClickEnter(View view, int position, Object listener) {}
    public static void onItemClickExit() {}
    public static void onPageSelectedEnter(int position, Object listener) {}
    public static void onPageSelectedExit() {}
    public static void onKeyDownAction(int keyCode, String className) {}
}
