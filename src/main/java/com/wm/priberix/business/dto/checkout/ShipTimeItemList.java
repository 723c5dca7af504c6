/*
 * One day of delivery slots: its date, display texts, whether it is selected and its TimeList
 * slots.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

import java.util.List;

public class ShipTimeItemList implements INoConfuse {
    public String date;
    public String display;
    public List<TimeList> timeList_;
    public boolean selected;
    public String newDisplay;
}
