package com.wm.priberix.waredetailapi;

import com.priberix.android.INoConfuse;

/**
 * One entry of the ware detail page's navigation bar (WareDetailBean.navProperty): key names the
 * section it scrolls to, name is the label shown, priority 5 marks the entry dropped when the
 * page has no such section.
 */
public class WareDetailNavigationItem implements INoConfuse {
    public String key;
    public String name;
    public int priority;
}
