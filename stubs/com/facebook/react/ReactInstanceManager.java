/* Stand-in for the React Native host (com.facebook.react), which no registry serves in the version the code uses (the
   served 0.20 lacks ReactInstanceManagerBuilder and common.LifecycleState): no JavaScript engine runs here, so no React
   context is ever created and a root view stays empty; the bridge maps and arrays are plain working containers. */
package com.facebook.react;

import android.app.Activity;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public class ReactInstanceManager {
    private final ReactInstanceManagerBuilder mBuilder;

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        mBuilder = builder;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /** No JavaScript engine runs here: no context is ever created. */
    public ReactContext getCurrentReactContext() {
        return null;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
    }

    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
    }

    /** With no JavaScript to ask, back goes straight to the default handler. */
    public void onBackPressed(DefaultHardwareBackBtnHandler handler) {
        handler.invokeDefaultOnBackPressed();
    }

    public void showDevOptionsDialog() {
    }
}
