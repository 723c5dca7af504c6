/*
 * Groups one notice message and a list of tabs, both as AnnouncementTab entries.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * 订单页顶部公告
 */
public class AnnouncementInfo implements INoConfuse {
    public AnnouncementTab topNoticeMsg;
    public List<AnnouncementTab> topAnnouncementTab;
}
