/*
 * Hosts a React Native screen inside the app's Page navigation framework. When the page is about
 * to be shown, it hands its navigator to PriberixGalleonModule and parses pageName into a bundle
 * path and a JS module name. It then builds a ReactInstanceManager that loads the bundle file from
 * the local RN update directory if one exists, and otherwise from the asset named after the
 * bundle, and starts that module in the root view. The menu key opens React Native's developer
 * options, and destroying the page unmounts the app before destroying the instance.
 */
package com.priberix.rn;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.priberix.appframework.navigator.Page;
import com.priberix.update.UpdateHelper;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;

import java.io.File;
import java.util.Map;

/**
 *
 * RN页面页面基类
 *
 */
public class PriberixRnPage extends Page implements DefaultHardwareBackBtnHandler {
    /**RN实例管理器对象*/
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    private static final String TAG = PriberixRnPage.class.getSimpleName().toLowerCase();
    /**
     * The JS component name registered by the bundle; it stays empty until onPageWillForwardToMe
     * finds ".bundle" in pageName.
     */
    private String moduleName = "";

    public PriberixRnPage(Context context) {
        super(context);
    }

    @Override
    public void loadView() {
        super.loadView();
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        Log.e(TAG,pageName+"");

        // Must happen before JS issues navigation calls, since the module routes them through the
        // navigator stored here; only the first page's navigator is kept.
        PriberixGalleonModule.setNavigator(navigator);

        if (!TextUtils.isEmpty(pageName)) {
            int pos = pageName.indexOf(".bundle");
            /**
             * pageName 格式：分组/名称.bundle/模块名
             */
            if (pos != -1) {
                // For "group/a.bundle/Home", all is [group, a.bundle, Home], module is "a.bundle",
                // and jsBundleFile is "group/a.bundle".
                String[] all = pageName.split("/");

                this.moduleName = all[all.length - 1];
                String module = all[all.length - 2];
                String jsBundleFile = pageName.substring(0, pos + ".bundle".length());

                // Recomputed as everything after ".bundle/", so a name containing slashes
                // survives: for "group/a.bundle/x/y", moduleName is "x/y" while module becomes
                // "x".
                this.moduleName = pageName.substring(pos + ".bundle".length() + 1);
                Log.e(TAG,moduleName+"");
                ReactInstanceManagerBuilder mReactInstanceManagerBuilder = null;
                /**
                 * 本地RN目录下存在jsbundle文件时从该文件加载
                 */
                File file = new File(UpdateHelper.getRnDirPath(getContext()) + jsBundleFile);
                // A downloaded bundle under UpdateHelper's RN directory takes precedence over the
                // packaged asset.
                if (file.exists()) {

                    mReactInstanceManagerBuilder = ReactInstanceManager.builder()
                            .setApplication((Application) this.getContext().getApplicationContext())
                            .setBundleAssetName(module)
                            .setJSBundleFile(file.getAbsolutePath())
                            .addPackage(new MainReactPackage())
                            .addPackage(new PriberixReactPackage())
                            .setUseDeveloperSupport(false)
                            .setInitialLifecycleState(LifecycleState.RESUMED);
                } else {


                    // With no local file, the instance loads the asset named by module, with
                    // "index.android" as the JS main module name.
                    mReactInstanceManagerBuilder = ReactInstanceManager.builder()
                            .setApplication((Application) this.getContext().getApplicationContext())
                            .setBundleAssetName(module)
                            .setJSMainModuleName("index.android")
                            .addPackage(new MainReactPackage())
                            .addPackage(new PriberixReactPackage())
                            .setUseDeveloperSupport(false)
                            .setInitialLifecycleState(LifecycleState.RESUMED);
                }

                // A ReactPackage placed in the page context under "rnpackage" is added to the
                // built instance, which lets a caller expose extra native modules to this page.
                if (this.pageContextsParams != null) {

                    if (pageContextsParams.get("rnpackage") != null) {
                        mReactInstanceManager = mReactInstanceManagerBuilder.addPackage((ReactPackage) pageContextsParams.get("rnpackage")).build();
                    } else {
                        mReactInstanceManager = mReactInstanceManagerBuilder.build();
                    }
                } else {
                    mReactInstanceManager = mReactInstanceManagerBuilder.build();
                }

                // The third argument gives the JS component no initial props.
                mReactRootView.startReactApplication(mReactInstanceManager, moduleName, null);
            }
        }

    }

    /**
     * Called by React Native when JS does not consume a hardware back press; this page takes no
     * action in that case.
     */
    @Override
    public void invokeDefaultOnBackPressed() {

    }

    /**
     * 按键进行处理，比如菜单键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed only once an instance exists; otherwise the key goes to Page's
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void pageReload() {
        super.pageReload();
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        if (mReactInstanceManager != null) {
            // The app is unmounted before the instance is destroyed, so the root view lets go of
            // an instance that still exists.
            mReactRootView.unmountReactApplication();
            mReactInstanceManager.destroy();
        }
    }

    /**
     * Passes the reason and parameters directly to this page's navigator.
     */
    @ReactMethod
    public void backward(String reason, Map<String, Object> parms) {
        navigator.backward(reason, parms);
    }
}
