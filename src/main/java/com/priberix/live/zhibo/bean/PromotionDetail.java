package com.priberix.live.zhibo.bean;

import com.priberix.android.INoConfuse;

/**
 * One promotion of a ware in the live shopping bag; subTypeName is the label shown for it.
 */
public class PromotionDetail implements INoConfuse {
    public String subTypeName;
}
