/*
 * Paging state of one balance tab, all in public fields the page reads and writes: the page
 * number, whether more exists, the screen status and the records gathered so far.
 */
package com.priberix.mine.response.balance;

import com.priberix.framework.constants.EmptyStatus;
import com.wm.priberix.business.dto.TradeDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的余额页面每个tab的状态（DMBalanceTradePage）
 */
public class BalancePointState {
    public int tabIndex;            //tab索引，0对应收入记录，其余对应支出记录
    public int pageNum = 1;         //页码, 从1开始
    public boolean hasMore = true;
    public EmptyStatus loadingStatus = EmptyStatus.EMPTY; //界面状态
    /**
     * Starts empty rather than null, so records can be added at once.
     */
    public List<TradeDetailBean> tradeList = new ArrayList<TradeDetailBean>(); //数据

    public BalancePointState(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
