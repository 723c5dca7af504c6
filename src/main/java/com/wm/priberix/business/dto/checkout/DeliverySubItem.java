package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * One delivery type offered in the delivery-type popup.
 */
public class DeliverySubItem implements INoConfuse {
    public int type;
    public String text;
    public boolean checked;
    public String url; // 图标
    public PickupStationDelivery pickupStationDeliveryVO; // 自提点列表，非自提类型为空
}
