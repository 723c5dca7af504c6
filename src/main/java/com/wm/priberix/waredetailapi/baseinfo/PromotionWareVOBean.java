/*
 * Lighter price holder: the same three prices and line-price flag as PromotionWareVO, with
 * promotion tags as plain strings.
 */
package com.wm.priberix.waredetailapi.baseinfo;

import com.priberix.android.INoConfuse;

import java.util.List;

public class PromotionWareVOBean implements INoConfuse {

    public long marketPrice;
    public long origPrice;
    public List<String> proTags;
    public boolean showLinePrice;
    public long unitProPrice;
}
