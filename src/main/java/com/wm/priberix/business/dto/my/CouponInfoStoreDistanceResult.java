/*
 * Wraps the list of stores with their distances for a coupon.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.framework.network.http.BasePo;

import java.util.List;

public class CouponInfoStoreDistanceResult extends BasePo{
    public List<CouponInfoStoreDistance> storeDistanceList ; // 门店距离 具体字段参照门店距离实体
}
