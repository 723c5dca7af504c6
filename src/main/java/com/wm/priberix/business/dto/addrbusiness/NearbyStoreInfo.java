/*
 * Describes a nearby store by vendor and store ids and names, a logo, and text for the delivery
 * fee, delivery time and pickup time.
 */
package com.wm.priberix.business.dto.addrbusiness;

import com.priberix.android.INoConfuse;

public class NearbyStoreInfo implements INoConfuse
{
    public String venderId;
    public String venderName;
    public String storeId;
    public String storeName;
    public String logo;
    public String deliveryFeeDesc; //配送费
    public String deliveryTimeDesc; //配送时间
    public String deliveryPickupDesc; //自提时间
}
