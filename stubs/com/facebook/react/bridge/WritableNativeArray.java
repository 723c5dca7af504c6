/* Stand-in for the React Native host (com.facebook.react), which no registry serves in the version the code uses (the
   served 0.20 lacks ReactInstanceManagerBuilder and common.LifecycleState): no JavaScript engine runs here, so no React
   context is ever created and a root view stays empty; the bridge maps and arrays are plain working containers. */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class WritableNativeArray implements WritableArray {
    private final List<Object> mList = new ArrayList<>();

    @Override
    public void pushBoolean(boolean value) { mList.add(value); }

    @Override
    public void pushDouble(double value) { mList.add(value); }

    @Override
    public void pushInt(int value) { mList.add(value); }

    @Override
    public void pushString(String value) { mList.add(value); }

    @Override
    public void pushArray(WritableArray array) { mList.add(array); }

    @Override
    public void pushMap(WritableMap map) { mList.add(map); }

    @Override
    public String toString() {
        return mList.toString();
    }
}
