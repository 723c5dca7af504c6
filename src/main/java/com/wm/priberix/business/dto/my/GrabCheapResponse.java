package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The "grab it cheap" / hot-sale floor: its subtitle, the tip shown on the items, the time left
 * (timestamp, ms) and the items.
 */
public class GrabCheapResponse implements INoConfuse {
    public String subTitle;
    public String iconTip;
    public long timestamp;
    public List<CheapItemArrBean> itemArr;
}
