/*
 * Parameters for a group cart request: business type, check type, address coordinates, a single
 * store and vendor id or a list of stores with their wares, and a trace id. The boxed fields may
 * be left null.
 */
package com.wm.priberix.groupbuy.requestbean;

import com.priberix.framework.network.http.ApiParam;

import java.util.List;

public class GroupCartRequest extends ApiParam {
    /**
     * 行业id
     */
    public int businessType;
    /**
     * 校验类型
     */
    public Integer switchType;
    /**
     * 地址纬度
     */
    public Double latitude;
    /**
     * 地址经度
     */
    public Double longitude;

    /**
     * 门店列表
     */
    public List<OnlineStoreBizInput> storeBizInputList;

    /**
     * 门店id
     */
    public Long storeId;

    /**
     * 供应商id
     */
    public Long vendorId;

    /**
     * 流水号
     */
    public String traceId;
}
