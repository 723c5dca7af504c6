package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;
import java.util.List;

/**
 * Fields as the callers read them.
 */
public class MainNavInfo implements INoConfuse {
    public List<String> menuList;
    public String titleUnselectedColor;
    public String titleSelectedColor;
    public boolean showBgImg;
    public String bgImgUrl;
    public String bgColor;
    public boolean showSplitLine;
}
