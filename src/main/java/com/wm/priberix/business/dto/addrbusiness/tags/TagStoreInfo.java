/*
 * Groups one store's tag data by vender and store id: the store's coupons plus one TagBusinessInfo
 * per business line.
 */
package com.wm.priberix.business.dto.addrbusiness.tags;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.addrbusiness.CouponInfo;

import java.util.List;

public class TagStoreInfo implements INoConfuse {
    public List<CouponInfo> coupons;
    public List<TagBusinessInfo> businessTags;
    public String venderId;
    public String storeId;
}
