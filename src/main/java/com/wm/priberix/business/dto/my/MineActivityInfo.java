/*
 * Holds an activity entry's icon, action string and whether login is needed.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

public class MineActivityInfo implements INoConfuse {
    public String icon;
    public String action;
    public boolean needLogin;
}
