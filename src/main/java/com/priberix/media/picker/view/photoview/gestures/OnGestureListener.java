package com.priberix.media.picker.view.photoview.gestures;

/**
 * 手势识别回调接口
 */
public interface OnGestureListener {

    /**
     * 缩放识别
     *
     * @param scaleFactor   缩放比例
     * @param focusX        x坐标
     * @param focusY        y坐标
     */
    void onScale(float scaleFactor, float focusX, float focusY);

    /**
     * 拖动识别
     *
     * @param dx            移动距离x
     * @param dy            移动距离y
     */
    void onDrag(float dx, float dy);

    /**
     * 滑动识别
     *
     * @param startX        起始x坐标
     * @param startY        起始y坐标
     * @param velocityX     x方向速度
     * @param velocityY     y方向速度
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);
}
