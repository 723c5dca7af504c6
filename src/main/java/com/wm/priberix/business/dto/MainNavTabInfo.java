package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * One tab of the bottom navigation bar: its name, the URL it opens and its two icons.
 */
public class MainNavTabInfo implements INoConfuse {
    public String name;
    public String resource; // 跳转地址
    public int type;
    public boolean showName;
    public String selectedImgUrl;
    public String unselectedImgUrl;
    public List<MainNavTabCustomInfo> menuItem;

    /** Tabs are the same when they show the same name, link, type and icons. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MainNavTabInfo)) {
            return false;
        }
        MainNavTabInfo other = (MainNavTabInfo) o;
        return type == other.type && showName == other.showName
                && eq(name, other.name) && eq(resource, other.resource)
                && eq(selectedImgUrl, other.selectedImgUrl) && eq(unselectedImgUrl, other.unselectedImgUrl);
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + (resource == null ? 0 : resource.hashCode()) + type;
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
