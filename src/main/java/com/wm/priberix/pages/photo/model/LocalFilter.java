/*
 * Plain data holder that pairs a camera-view Filter with a display name, an image resource id and
 * none/checked flags, plus a position that the constructor leaves at zero.
 */
package com.wm.priberix.pages.photo.model;

import com.priberix.android.INoConfuse;
import com.otaliastudios.cameraview.filter.Filter;

public class LocalFilter implements INoConfuse {
    public boolean isNone;
    public boolean isChecked;
    public Filter filter;
    public String name;
    public int resId;
    public int position; // 下标

    public LocalFilter(boolean isNone, boolean isChecked, Filter filter, String name, int resId) {
        this.isNone = isNone;
        this.isChecked = isChecked;
        this.filter = filter;
        this.name = name;
        this.resId = resId;
    }
}
