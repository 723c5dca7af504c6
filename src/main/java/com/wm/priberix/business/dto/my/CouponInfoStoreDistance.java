/*
 * Describes one store in a coupon's store list: its id, distance text, address and name.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

public class CouponInfoStoreDistance implements INoConfuse{

    public String storeId; // 门店storeId
    public String distance; // 距离
    public String address; //门店地址
    public String name; // 门店名字
}
