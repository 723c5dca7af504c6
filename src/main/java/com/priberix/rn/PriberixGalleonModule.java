/*
 * Bridges React Native JavaScript, which reaches it under the module name "galleon", to native
 * key-value storage, page context parameters and page navigation. Storage calls go straight to a
 * shared StorageCallback obtained from DKStorage. Context calls read or write the parameter map of
 * the top page of Navigator.getInstance(), converting Java maps and lists into bridge types on the
 * way back. Navigation calls are re-posted to the Android main thread and then delegated to the
 * static mNavigator, which a page must have supplied through setNavigator first. Methods with a
 * callback answer as (error, result), with error null on success.
 */
package com.priberix.rn;

import com.priberix.appframework.log.Logger;
import com.priberix.appframework.navigator.Navigator;
import com.priberix.storage.DKStorage;
import com.priberix.storage.StorageCallback;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PriberixGalleonModule extends ReactContextBaseJavaModule {

    /**
     * Static and shared by every module instance; it is null until setNavigator runs, and every
     * navigation method depends on it.
     */
    public static Navigator mNavigator;
    public ReactApplicationContext mReactContext;
    private static Logger logger = new Logger(PriberixGalleonModule.class);
    /**
     * Static, so every module instance uses the storage object fetched by the first constructor
     * call.
     */
    private static StorageCallback mStorageCallback;

    @Override
    public String getName() {
        // JS reaches this module as NativeModules.galleon.
        return "galleon";
    }

    public PriberixGalleonModule(ReactApplicationContext reactContext) {
        super(reactContext);

        this.mReactContext = reactContext;

        // Only the first instance fetches DKStorage.getInstance(); modules built later for other
        // React contexts reuse it.
        if (mStorageCallback == null) {
            mStorageCallback = DKStorage.getInstance();
        }
    }

    /**
     * 设置当前顶层页面的上下文参数
     */
    @ReactMethod
    public void setContext(final ReadableMap contextsParams) {
        logger.debug("RN 调用 Native Storage setContext()");
        // The cast expects the bridge to hand over a ReadableNativeMap; toHashMap turns it into
        // plain Java values, which are stored on the top page.
        ReadableNativeMap map = (ReadableNativeMap) contextsParams;
        if (map != null)
            Navigator.getInstance().getTopPage().setPageContextsParams(map.toHashMap());
    }

    /**
     * 客户端获取页面上下文
     */
    @ReactMethod
    public void getContext(Callback successCallback) {
        logger.debug("RN 调用 Native Storage getContext()");
        // Any exception raised while reading or converting the context is passed to the callback
        // as its message in the error slot, not thrown back to the bridge.
        try {
            //获取contexts
            Map<String, Object> map = Navigator.getInstance().getTopPage().getPageContextsParams();
            // A page with no context params answers (null, null), which JS sees as no error and no
            // data.
            if (map == null) {
                successCallback.invoke(null, null);
            } else {
                WritableMap writableMap = Arguments.createMap();
                writableMap = switchMapToWriteable(map);
                logger.debug("返回conetext给RN：" + writableMap.toString());

                successCallback.invoke(null, writableMap);
            }

        } catch (Exception ex) {
            successCallback.invoke(ex.getMessage(), null);
        }

    }

    /**
     * Recursively copies a Java map into a bridge WritableMap, choosing the put method from each
     * value's runtime class name. Nested HashMaps and ArrayLists recurse, and values of any other
     * class are left out. For example, {a:1, b:[true,"x"]} becomes an int a and an array b. A null
     * value makes getClass throw, which getContext reports through its callback.
     */
    private WritableMap switchMapToWriteable(Map<String, Object> originMap) {
        WritableMap writableMap = Arguments.createMap();
        Iterator<String> iterator = originMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            logger.debug("参数类型：" + originMap.get(key).getClass().getName());
            // Matching is on the exact class name, so subclasses such as LinkedHashMap match no
            // case and their entries are dropped.
            switch (originMap.get(key).getClass().getName()) {
                case "java.lang.String":
                    writableMap.putString(key, (String) originMap.get(key));
                    break;
                case "java.lang.Boolean":
                    writableMap.putBoolean(key, (Boolean) originMap.get(key));
                    break;
                case "java.lang.Integer":
                    writableMap.putInt(key, (Integer) originMap.get(key));
                    break;
                case "java.lang.Double":
                    writableMap.putDouble(key, (Double) originMap.get(key));
                    break;
                // A map that is already a bridge map is passed to putMap directly, with no
                // conversion.
                case "com.facebook.react.bridge.WritableNativeMap":
                    writableMap.putMap(key, (WritableMap) originMap.get(key));
                    break;
                case "java.util.HashMap":
                case "java.util.Map":
                    writableMap.putMap(key, switchMapToWriteable((HashMap<String, Object>) originMap.get(key)));
                    break;
                case "java.util.ArrayList":
                    writableMap.putArray(key, switchListToWritableArray((ArrayList<Object>) originMap.get(key)));
                    break;

            }
        }
        return writableMap;
    }

    /**
     * The list counterpart of switchMapToWriteable, with the same type cases; it keeps element
     * order but skips unmatched elements. For example, [1, 2L, "a"] yields [1, "a"], because Long
     * has no case.
     */
    private WritableArray switchListToWritableArray(ArrayList<Object> originList) {
        WritableArray writableArray = new WritableNativeArray();
        Iterator<Object> it = originList.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            switch (obj.getClass().getName()) {
                case "java.lang.String":
                    writableArray.pushString((String) obj);
                    break;
                case "java.lang.Boolean":
                    writableArray.pushBoolean((Boolean) obj);
                    break;
                case "java.lang.Integer":
                    writableArray.pushInt((Integer) obj);
                    break;
                case "java.lang.Double":
                    writableArray.pushDouble((Double) obj);
                    break;
                case "com.facebook.react.bridge.WritableNativeMap":
                    writableArray.pushMap((WritableMap) obj);
                    break;
                case "java.util.HashMap":
                case "java.util.Map":
                    writableArray.pushMap(switchMapToWriteable((Map<String, Object>) obj));
                    break;
                case "java.util.ArrayList":
                    writableArray.pushArray(switchListToWritableArray((ArrayList<Object>) obj));
                    break;

            }
        }
        return writableArray;
    }

    /**
     * 客户端存储简单信息
     */
    @ReactMethod
    public void set(final String key, final String value) {
        logger.debug("RN 调用 Native Storage set() " + key + ":" + value);
        // Fire-and-forget: there is no callback, so JS gets neither a confirmation nor an error.
        mStorageCallback.set(key, value);
    }

    /**
     * 客户端根据字段，删除存储的信息
     */
    @ReactMethod
    public void remove(final String key) {
        logger.debug("RN 调用 Native Storage remove()");
        mStorageCallback.remove(key);
    }

    /**
     * 客户端根据key，取存储的信息
     */
    @ReactMethod
    public void get(final String key, final Callback successCallback) {
        logger.debug("RN 调用 Native Storage get() " + key);
        try {
            // The stored value is whatever mStorageCallback.get returns for the key; if the lookup
            // throws, the exception message fills the error slot instead.
            successCallback.invoke(null, mStorageCallback.get(key));
        } catch (Exception ex) {
            successCallback.invoke(ex.getMessage(), null);
        }
    }

    /**
     * Keeps only the first navigator passed in; later calls, even from other pages, are ignored
     * while the field is set.
     */
    public static void setNavigator(Navigator navigator) {
        if (mNavigator == null) {
            mNavigator = navigator;
        }
    }

    @ReactMethod
    public void backward(final int count, final String params, final ReadableMap contextParams) {
        // React methods are not invoked on the UI thread, so the work is re-emitted on the Android
        // main thread through RxJava before navigation touches any views; the emitted empty string
        // itself is ignored.
        rx.Observable.just("").observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<String>() {
            @Override
            public void call(String s) {
                logger.debug("RN 调用 Nativie backward() -----参数：params = " + params + ",count = " + count + ", contextParams = " + String.valueOf(contextParams));
                ReadableNativeMap map = (ReadableNativeMap) contextParams;
                // A missing contextParams reaches the navigator as null rather than as an empty
                // map.
                if (map == null) {
                    mNavigator.backward(count, params, null);
                } else {
                    mNavigator.backward(count, params, map.toHashMap());
                }
            }
        });
    }

    @ReactMethod
    public void forward(final String url, final ReadableMap contextParams) {
        rx.Observable.just("").observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<String>() {
            @Override
            public void call(String s) {
                logger.debug("RN 调用 Nativie forward() url = " + url
                        + " ,contextParams = " + String.valueOf(contextParams));
                ReadableNativeMap map = (ReadableNativeMap) contextParams;
                if (map == null) {
                    // This bridge method always passes null as the navigator's second forward
                    // argument.
                    mNavigator.forward(url, null, null);
                } else {
                    mNavigator.forward(url, null, map.toHashMap());
                }
            }
        });
    }

    @ReactMethod
    public void pushFlow(){
        rx.Observable.just("").observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<String>() {
            @Override
            public void call(String s) {
                logger.debug("RN 调用 Nativie pushFlow() ");
                // Takes no arguments from JS and runs on the main thread like the other navigation
                // calls.
                mNavigator.pushFlow();
            }
        });

    }

    @ReactMethod
    public void popFlow(final String param, final ReadableMap contextParams){
        rx.Observable.just("").observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<String>() {
            @Override
            public void call(String s) {
                logger.debug("RN 调用 Nativie popFlow() param = " + param + ",contextParams = " + String.valueOf(contextParams));
                ReadableNativeMap map = (ReadableNativeMap) contextParams;
                if (map == null) {
                    // The same null handling as backward: no context map becomes null.
                    mNavigator.popFlow(param, null);
                } else {
                    mNavigator.popFlow(param, map.toHashMap());
                }
            }
        });

    }

    /**
     * 将当前页面替换为新地址
     */
    @ReactMethod
    public void replace(final String url, final ReadableMap contextParams) {
        rx.Observable.just("").observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<String>() {
            @Override
            public void call(String s) {
                logger.debug("RN 调用 Nativie replace() url = " + url);
                ReadableNativeMap map = (ReadableNativeMap) contextParams;
                if (map == null) {
                    mNavigator.replace(url, null, null);
                } else {
                    mNavigator.replace(url, null, map.toHashMap());
                }
            }
        });
    }

    /**
     * 修改当前页面的url信息
     */
    @ReactMethod
    public void replaceState(final String state) {
        rx.Observable.just("").observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<String>() {
            @Override
            public void call(String s) {
                logger.debug("RN 调用 Nativie 方法，replaceState()  url = " + state);
                // Goes through mNavigator's top page holder, whereas setContext and getContext go
                // through Navigator.getInstance().
                mNavigator.getTopPageHolder().setReplaceStateUrl(state);
            }
        });
    }
}
