/*
 * Holds one tab's paging state for the points details page, starting each tab at page 1, status
 * EMPTY, hasMore true and a list of its own, so tabs don't start out sharing records.
 */
package com.wm.priberix.pages.mine.vip;

import com.priberix.framework.constants.EmptyStatus;
import com.wm.priberix.business.dto.BonusPointsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细页面每个tab的状态
 *
 */
public class TabState {
    public int type;                //tab索引，0对应获得记录，1对应使用记录，其余对应已过期记录
    public int page;                //页码, 从1开始
    public boolean hasMore;
    public List<BonusPointsBean> items; //数据
    public EmptyStatus status; //界面状态

    public TabState(int type) {
        this.type = type;
        page = 1;
        status = EmptyStatus.EMPTY;
        hasMore = true;
        items = new ArrayList<BonusPointsBean>();
    }
}
