/*
 * Self-pickup option of a shipment. It holds the store and consignee details, the pickup discount
 * and the package station choices.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * 上门自提
 */
public class Pickup implements INoConfuse {
    public String name;
    public String storeName;
    public String storeAddress;
    public String consigneeName;
    public String phone;
    public boolean checked; //本地记录，收货人信息是否存在
    public int pickupCostLowPrice; // 提货点优惠额度
    public String tip; // 提货点优惠提示
    public boolean supportPackageStation; // 是否支持提货点
    /**
     * The total number of stations available. It can be larger than the size of
     * packageStationList, which showMorePackageStationContent points to.
     */
    public int packageStationCount; //提货点可选总数量
    public String showMorePackageStationContent; // 查看更多提货点按钮文案
    public List<PackageStationVO> packageStationList;  //提货点地址列表
    /**
     * Should match the stationStoreId of one entry in packageStationList.
     */
    public String checkedStationStoreId; // 已选中的stationStoreId
}
