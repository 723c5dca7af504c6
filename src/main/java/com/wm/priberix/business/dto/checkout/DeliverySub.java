package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;
import java.util.List;

/**
 * Fields as the callers read them.
 */
public class DeliverySub implements INoConfuse {
    public String tip;
    public String checked;
    public List<String> deliveryList;
    public String selectedStationStoreId;
    public int selectedDeliveryType;
    public String name;
    public String selectedStationName;
    public String deliveryText;
    public String selectedDeliveryTypeText;
    public String stationText;
    public String selectedStationAddress;
    public String selectedDistanceContent;
    public String prompts;
}
