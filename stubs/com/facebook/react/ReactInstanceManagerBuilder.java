/* Stand-in for the React Native host (com.facebook.react), which no registry serves in the version the code uses (the
   served 0.20 lacks ReactInstanceManagerBuilder and common.LifecycleState): no JavaScript engine runs here, so no React
   context is ever created and a root view stays empty; the bridge maps and arrays are plain working containers. */
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
    final List<ReactPackage> mPackages = new ArrayList<>();
    Application mApplication;
    String mBundleAssetName;
    String mJSBundleFile;
    String mJSMainModuleName;
    boolean mUseDeveloperSupport;
    LifecycleState mInitialLifecycleState;
    NativeModuleCallExceptionHandler mExceptionHandler;

    ReactInstanceManagerBuilder() {
    }

    public ReactInstanceManagerBuilder setApplication(Application application) { mApplication = application; return this; }

    public ReactInstanceManagerBuilder setBundleAssetName(String name) { mBundleAssetName = name; return this; }

    public ReactInstanceManagerBuilder setJSBundleFile(String file) { mJSBundleFile = file; return this; }

    public ReactInstanceManagerBuilder setJSMainModuleName(String name) { mJSMainModuleName = name; return this; }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) { mPackages.add(reactPackage); return this; }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean use) { mUseDeveloperSupport = use; return this; }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState state) { mInitialLifecycleState = state; return this; }

    public ReactInstanceManagerBuilder setNativeModuleCallExceptionHandler(NativeModuleCallExceptionHandler handler) {
        mExceptionHandler = handler;
        return this;
    }

    public ReactInstanceManager build() {
        return new ReactInstanceManager(this);
    }
}
