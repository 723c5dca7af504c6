package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

/**
 * A promotion tag of a ware on the home floors: its kind and the text shown on the tag.
 */
public class PromotionListPo implements INoConfuse {
    public int type;
    public String subTypeName;
}
