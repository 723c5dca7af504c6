/*
 * Outcome callback for view loads: onFinish on final image, onError on failure.
 */
package com.priberix.gaimageloader;

/**
 * 图片加载监听，成功或失败
 */
public interface GAImageListener {
    void onFinish();
    void onError();
}
