/*
 * Holds one rolling tip with an icon, its text and an action string.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

public class AppRollingTips implements INoConfuse {

    public String icon;

    public String content;

    public String action;
}
