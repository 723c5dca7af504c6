package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * Paging of a ware list: the page returned, the page size, the page count and the total hits.
 */
public class PageInfo implements INoConfuse {
    public int pageNum;
    public int pageSize;
    public int pageCount;
    public int total;
    public String countTitle; // 筛选确认按钮上的"共N件"文字
    public boolean hasMore;
    public int nextPage;
}
