/*
 * Plain holder for one menu cell: the icon resource and name that the adapter draws, and the
 * action for its tap.
 */
package com.symetor.main.bean;

import com.symetor.main.MenuItemOnClickCallBack;

/**
 * 菜单项：图标、名称和点击回调
 */
public class MenuItemBean {
    public int iconRes;
    public String name;
    public MenuItemOnClickCallBack callBack;

    public MenuItemBean(int iconRes, String name, MenuItemOnClickCallBack callBack) {
        this.iconRes = iconRes;
        this.name = name;
        this.callBack = callBack;
    }
}
