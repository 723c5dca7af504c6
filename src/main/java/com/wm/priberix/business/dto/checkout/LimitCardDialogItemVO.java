package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

public class LimitCardDialogItemVO implements INoConfuse {
    public int wareType;
    public String imgUrl;
    public int count;
    public String name;
    public float warePrice;
}
