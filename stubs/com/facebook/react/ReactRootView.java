/* Stand-in for the React Native host (com.facebook.react), which no registry serves in the version the code uses (the
   served 0.20 lacks ReactInstanceManagerBuilder and common.LifecycleState): no JavaScript engine runs here, so no React
   context is ever created and a root view stays empty; the bridge maps and arrays are plain working containers. */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    public ReactRootView(Context context) {
        super(context);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No JavaScript engine runs here: the view stays empty. */
    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
    }

    public void unmountReactApplication() {
    }
}
