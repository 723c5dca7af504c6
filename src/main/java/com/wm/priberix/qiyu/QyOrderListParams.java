package com.wm.priberix.qiyu;

import com.priberix.framework.network.http.ApiParam;

/**
 * A page (pageNum, pageSize) of the orders of one type for the customer-service page; fromQiyu
 * tells whether the page was opened from the quick entry.
 */
public class QyOrderListParams extends ApiParam {
    public Integer orderType;
    public String fromQiyu;

    public QyOrderListParams(Integer orderType) {
        this.orderType = orderType;
    }
}
