/*
 * Declares a React Native module that JS reaches as "simba", with entry points for statistics
 * tracking, pass-through attributes, user binding and global data. Every method body here is
 * empty, so calls from JS return without effect, and getSys and getData never invoke their
 * callbacks.
 */
package com.priberix.rn;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class SimbaModule extends ReactContextBaseJavaModule {

    /**
     * JS reaches this module as NativeModules.simba.
     */
    @Override
    public String getName() {
        return "simba";
    }

    /**
     * Keeps no state of its own; the context is held only by the base class.
     */
    public SimbaModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 客户端统计初始化方法
     */
    @ReactMethod
    public void staInit(final ReadableMap data) {
    }

    /**
     * 统计配置
     */
    @ReactMethod
    public void staConfig(final ReadableMap data) {
    }

    /**
     * 客户端统计学追踪
     */
    @ReactMethod
    public void track(String action, String category, ReadableMap attrs, ReadableMap sys) {
    }

    /**
     * 设置透传APP参数
     */
    @ReactMethod
    public void setAttrs(final ReadableMap data, final boolean cover) {
    }

    /**
     * 移除透传参数
     */
    @ReactMethod
    public void removeAttrs(final String removedKeys) {
    }

    /**
     * 清除目前所有的透传参数
     */
    @ReactMethod
    public void clearAttrs() {
    }

    /**
     * 设置系统参数
     */
    public void setSys(final ReadableMap sys) {
    }

    /**
     * 获取系统字段，屏幕大小等
     */
    @ReactMethod
    public void getSys(Callback successCallback) {

    }

    /**
     * 统计上传接口
     */
    @ReactMethod
    public void postData(final ReadableMap data) {
    }

    /**
     * 绑定用户ID
     */
    @ReactMethod
    public void bindUser(final String uid) {
    }

    /**
     * 解绑用户
     */
    @ReactMethod
    public void unbindUser() {
    }

    /**
     * 客户端统计设置mwebuuid
     */
    @ReactMethod
    public void setMWebUUID(final String mwebuuid) {
    }

    /**
     * 客户端统计设置UTM
     */
    @ReactMethod
    public void setUTM(final String reason, final String parms) {
    }

    /**
     * 设置全局数据
     */
    @ReactMethod
    public void setData(final ReadableMap map, final boolean cover) {
    }

    /**
     * 获取新增全局数据
     */
    @ReactMethod
    public void getData(final String key, final Callback successCallback) {
    }

    /**
     * 删除新增全局数据
     */
    @ReactMethod
    public void removeData(final String key) {
    }
}
