/* Stand-in for the React Native host (com.facebook.react), which no registry serves in the version the code uses (the
   served 0.20 lacks ReactInstanceManagerBuilder and common.LifecycleState): no JavaScript engine runs here, so no React
   context is ever created and a root view stays empty; the bridge maps and arrays are plain working containers. */
package com.facebook.react;

import android.app.Activity;

public class ReactInstanceManager {
    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public void onHostDestroy(Activity activity) {
    }

    public void destroy() {
    }

    public void showDevOptionsDialog() {
    }
}
