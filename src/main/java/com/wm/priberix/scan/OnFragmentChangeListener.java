package com.wm.priberix.scan;

/**
 * 扫码页中的 Fragment 切换时通知宿主 Activity 当前的页面模式，宿主据此设置工具栏和返回行为
 */
public interface OnFragmentChangeListener {

    void setMode(int mode);
}
