/*
 * Response from submitting a combined order: the order id, any address or store change with its
 * new data, and the placed order's details.
 */
package com.wm.priberix.business.dto;

import com.priberix.address.po.RespAddress;
import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.dto.storeaddr.RespStoreInfo;

/**
 * 组合单提交返回的信息
 */

public class OrderSubmitInfo extends BasePo{

    public String orderId;//组合单号

    /**
     * An int flag where 0 means the address did not change.
     */
    public int changeAddress;// 是否改变了地址 0:否
    public RespAddress addressInfo;
    /**
     * Int flag; storeInfo holds the new store data.
     */
    public int changeStore;// 门店有变更
    public RespStoreInfo storeInfo;


    /**
     * Typed as OrderDetailInfo even though it shares a name with FrontOrderVO.
     */
    public OrderDetailInfo frontOrderVO;// 下单的订单信息
}
