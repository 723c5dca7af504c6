/*
 * Supplies the native modules added to each React instance that PriberixRnPage builds: one new
 * PriberixGalleonModule per context, and no view managers.
 */
package com.priberix.rn;

import android.util.Log;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 提供到RN的module清单
 */
public class PriberixReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        Log.d("ReactPackage","-----------------加入本地Module-------------------");
        // A new module object is made for each ReactApplicationContext, but its navigator and
        // storage fields are static and therefore shared.
        modules.add(new PriberixGalleonModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No custom native views are exposed.
        return Collections.emptyList();
    }
}
