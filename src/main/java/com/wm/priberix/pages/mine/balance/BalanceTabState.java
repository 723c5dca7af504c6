/*
 * Holds one balance tab's paging and display state, with all public fields written directly by the
 * page. reset returns it to page 1, EMPTY, hasMore true and a new empty record list.
 */
package com.wm.priberix.pages.mine.balance;

import com.priberix.framework.constants.EmptyStatus;
import com.wm.priberix.business.dto.TradeDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的余额页面每个tab的状态
 *
 */
public class BalanceTabState {
    public int type;                //tab索引，0对应收入记录，其余对应支出记录
    public int page;                //页码, 从1开始
    public boolean hasMore;
    public List<TradeDetailBean> records; //数据
    public EmptyStatus status; //界面状态

    public BalanceTabState(int type) {
        this.type = type;
        reset();
    }

    public void reset() {
        page = 1;
        status = EmptyStatus.EMPTY;
        hasMore = true;
        records = new ArrayList<TradeDetailBean>();
    }
}
