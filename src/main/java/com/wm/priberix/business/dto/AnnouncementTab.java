/*
 * One announcement entry, reused for the single notice and for each tab.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * 公告中的一条：图标与文字
 */
public class AnnouncementTab implements INoConfuse {
    public String icon;
    public String content;
    public String action; // 点击跳转
}
