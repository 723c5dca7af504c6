/*
 * Serializable plain holder whose rows keep the order of the items list.
 */
package com.priberix.trade.vo.groupsdata;

import java.io.Serializable;
import java.util.List;

/**
 * 结算页的一组：组键（如 authVerified）与组内各行
 */
public class GroupsVO implements Serializable {
    public String groupKey;
    public List<ItemsVO> items;
}
