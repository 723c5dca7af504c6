/* Stand-in for the React Native host (com.facebook.react), which no registry serves in the version the code uses (the
   served 0.20 lacks ReactInstanceManagerBuilder and common.LifecycleState): no JavaScript engine runs here, so no React
   context is ever created and a root view stays empty; the bridge maps and arrays are plain working containers. */
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
