package com.priberix.media.picker.view.photoview.gestures;

import android.view.MotionEvent;

/**
 * 手势识别接口
 */
public interface GestureDetector {

    /**
     * 设置手势识别回调
     *
     * @param listener  手势识别回调
     */
    void setOnGestureListener(OnGestureListener listener);

    /**
     * 是否在拖动
     */
    boolean isDragging();

    /**
     * 是否在缩放
     */
    boolean isScaling();

    /**
     * 触摸事件
     * @param ev    触摸事件
     * @return      是否拦截该事件
     */
    boolean onTouchEvent(MotionEvent ev);

}
