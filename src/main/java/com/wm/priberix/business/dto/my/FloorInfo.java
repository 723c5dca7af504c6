package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * A floor of the "mine" page (shopping guide, cheap grab, shopping list, daily must-look): its
 * titles and the wares it shows.
 */
public class FloorInfo implements INoConfuse {
    public String floorType;
    public String mainTitle;
    public String subTitle;
    public String iconTip;
    public String moreLink;
    public String solarCalendar;
    public String lunarCalendar;
    public List<String> tabNameArr;
    public List<TagWareBean> tagWareList;
    public List<CheapItemArrBean> cheapItemArr;
    public List<WareInfoVOBean> wareList;
}
