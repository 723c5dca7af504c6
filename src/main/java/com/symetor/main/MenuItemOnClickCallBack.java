/*
 * A no-argument action that a menu item holds for its tap.
 */
package com.symetor.main;

/**
 * 菜单项点击回调
 */
public interface MenuItemOnClickCallBack {
    void onClick();
}
