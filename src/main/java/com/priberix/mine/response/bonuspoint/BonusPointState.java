/*
 * Paging state of one bonus-points tab, all in public fields the page reads and writes: the page
 * number, whether more exists, the screen status and the records gathered so far.
 */
package com.priberix.mine.response.bonuspoint;

import com.priberix.framework.constants.EmptyStatus;
import com.wm.priberix.business.dto.BonusPointsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细页面每个tab的状态（DMBonusPointsDetailsPage）
 */
public class BonusPointState {
    public int tabIndex;            //tab索引
    public int pageNum = 1;         //页码, 从1开始
    public boolean hasMore = true;
    public EmptyStatus loadingStatus = EmptyStatus.EMPTY; //界面状态
    /**
     * Starts empty rather than null, so records can be added at once.
     */
    public List<BonusPointsBean> bonusRecordList = new ArrayList<BonusPointsBean>(); //数据

    public BonusPointState(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
