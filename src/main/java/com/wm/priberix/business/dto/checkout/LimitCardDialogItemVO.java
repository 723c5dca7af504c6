package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * A ware listed in the limit-card dialog; warePrice in yuan.
 */
public class LimitCardDialogItemVO implements INoConfuse {
    public int wareType;
    public String imgUrl;
    public int count;
    public String name;
    public float warePrice;
}
