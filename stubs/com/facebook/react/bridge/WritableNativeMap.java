/* Stand-in for the React Native host (com.facebook.react), which no registry serves in the version the code uses (the
   served 0.20 lacks ReactInstanceManagerBuilder and common.LifecycleState): no JavaScript engine runs here, so no React
   context is ever created and a root view stays empty; the bridge maps and arrays are plain working containers. */
package com.facebook.react.bridge;

public class WritableNativeMap extends ReadableNativeMap implements WritableMap {
    @Override
    public void putBoolean(String key, boolean value) { mMap.put(key, value); }

    @Override
    public void putDouble(String key, double value) { mMap.put(key, value); }

    @Override
    public void putInt(String key, int value) { mMap.put(key, value); }

    @Override
    public void putString(String key, String value) { mMap.put(key, value); }

    @Override
    public void putArray(String key, WritableArray value) { mMap.put(key, value); }

    @Override
    public void putMap(String key, WritableMap value) { mMap.put(key, value); }
}
