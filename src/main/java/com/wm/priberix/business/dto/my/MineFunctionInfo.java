/*
 * Describes one mine page function entry: icons, title, subtitle, action, red point flag, login
 * requirement and statistics event string.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

public class MineFunctionInfo implements INoConfuse {
    public String icon;
    public String title;
    public String subtitle;
    public String action;
    public boolean showRedPoint;
    public String specialIcon;
    public boolean needLogin;
    public String smallIcon; // 小图标
    public String statisticsEvent; // 埋点数据
}
