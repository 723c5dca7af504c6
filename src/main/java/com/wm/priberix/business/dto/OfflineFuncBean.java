package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * A function shown under the pay code: its title, icon and corner mark, and the link it opens.
 */
public class OfflineFuncBean implements INoConfuse {
    public String title;
    public String icon;
    public String smallIcon;
    public String action;
}
