package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The delivery part of the checkout page: the types offered and the pickup station chosen.
 */
public class DeliverySub implements INoConfuse {
    public static final int TOGGLE_NONE = 0;
    public static final int TOGGLE_OFF = 1;
    public static final int TOGGLE_ON = 2;

    public String name;
    public String tip;
    public String prompts;
    public String deliveryText;
    public List<DeliverySubItem> deliveryList;
    public int selectedDeliveryType;
    public String selectedDeliveryTypeText;
    public String selectedStationStoreId;
    public String stationText;
    public String selectedStationName;
    public String selectedStationAddress;
    public String selectedDistanceContent;
    public int toggleStatus; // TOGGLE_*: 自提开关

    /** The station row is shown once a pickup station is chosen. */
    public boolean showStationArea() {
        return selectedStationName != null && selectedStationName.length() > 0;
    }

    public boolean showToggle() {
        return toggleStatus != TOGGLE_NONE;
    }

    /** The pickup toggle is available but not switched on. */
    public boolean toggleOff() {
        return toggleStatus == TOGGLE_OFF;
    }
}
