package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * A ware of the limit-card dialog: its kind, picture, name, count and price.
 */
public class LimitCardDialogItemVO implements INoConfuse {
    public int wareType;
    public String imgUrl;
    public String name;
    public int count;
    public float warePrice;
}
