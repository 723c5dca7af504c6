package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

public class CouponInfoTabVO implements INoConfuse{
    public int tabId; // tab id
    public String name; // tab 名称
    /**
     * Client-side selection flag; it stays false until code sets it.
     */
    public boolean localChecked;//是否是被选中的tab
}
