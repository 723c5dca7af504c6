package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The bottom navigation bar: its tabs and how it is drawn.
 */
public class MainNavInfo implements INoConfuse {
    public List<MainNavTabInfo> menuList;
    public String titleUnselectedColor;
    public String titleSelectedColor;
    public boolean showBgImg;
    public String bgImgUrl;
    public String bgColor;
    public boolean showSplitLine;

    /** True when the other list holds equal tabs in the same order; a null list equals only null. */
    public boolean listEquals(List<MainNavTabInfo> other) {
        if (menuList == null || other == null) {
            return menuList == other;
        }
        return menuList.equals(other);
    }
}
