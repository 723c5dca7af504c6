/*
 * Declares a hook through which a component accepts the callback that receives activity results.
 */
package com.wm.priberix.pages.web;

import com.wm.priberix.business.js.DMWebBridge;

/**
 * Activity结果回调处理器
 */
public interface ActivityResultReceiver {

    void setOnActivityResultCallback(DMWebBridge.ActivityResultCallback callback);
}
