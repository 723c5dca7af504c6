/*
 * Lists one order's items in three groupings, each a list of AllBackGroupEntity, next to the order
 * id.
 */
package com.wm.priberix.business.dto.my.customerservice;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * <p>
 *订单内可申请售后的商品，以及实时的售后规则
 *</p>
 */
public class AftersaleItemRuleEntity implements INoConfuse {

    public String orderId;
    /**
     * All three lists share one element type; the field a group sits in tells them apart.
     */
    public List<AllBackGroupEntity> unionBackGroup;
    public List<AllBackGroupEntity> freedomGroup;
    public List<AllBackGroupEntity> allBackGroup;


}
