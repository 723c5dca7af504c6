/*
 * One package station the user can pick. distanceContent is the ready-made text, while distance
 * and the coordinates are raw numbers.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * 提货点地址与自提点
 */
public class PackageStationVO implements INoConfuse {
    public String stationStoreId;
    public String stationStoreName; //自提点名称
    public String stationStoreLogo; //自提点logo
    public String businessHours; //自提点业务时间
    public String stationAddress; //自提点地址
    public String distanceContent; //自提点离我距离
    public double distance; //自提点距离
    /**
     * Set on the client side to mark the chosen station in a list such as
     * Pickup.packageStationList.
     */
    public boolean checked; //前端使用
    public double latitude;  //自提点坐标
    public double longitude; //自提点坐标
}
