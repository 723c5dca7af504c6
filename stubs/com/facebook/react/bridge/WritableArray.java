/* Stand-in for the React Native host (com.facebook.react), which no registry serves in the version the code uses (the
   served 0.20 lacks ReactInstanceManagerBuilder and common.LifecycleState): no JavaScript engine runs here, so no React
   context is ever created and a root view stays empty; the bridge maps and arrays are plain working containers. */
package com.facebook.react.bridge;

public interface WritableArray {
    void pushBoolean(boolean value);

    void pushDouble(double value);

    void pushInt(int value);

    void pushString(String value);

    void pushArray(WritableArray array);

    void pushMap(WritableMap map);
}
