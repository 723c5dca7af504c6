package com.wm.priberix.business.dto.focus;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The focus page's frame (DMFocusPage): the nav bar's left and right icons and the tabs.
 */
public class FocusTabPo implements INoConfuse {
    public FocusHeadIcon leftIcon;
    public FocusHeadIcon rightIcon;
    public List<FocusTabInfo> tabs;
}
