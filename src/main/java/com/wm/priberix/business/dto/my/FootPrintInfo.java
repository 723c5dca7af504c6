package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.PageInfo;

import java.util.List;

/**
 * One page of the user's footprints (recently viewed wares) or cart history, with the paging totals.
 */
public class FootPrintInfo implements INoConfuse {
    public PageInfo pageInfo;
    public List<TrackWareInfo> favList;
}
