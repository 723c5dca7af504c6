/*
 * Serializable plain holder; count is a string total kept apart from the size of wares.
 */
package com.priberix.trade.vo.groupsdata;

import java.io.Serializable;
import java.util.List;

/**
 * 结算页多商品：商品列表与总件数
 */
public class WaresVO implements Serializable {
    public String storeId;
    public String count;
    public List<WareVO> wares;
}
