package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * An item of a checkout choice list.
 */
public class Items implements INoConfuse {
    public String items;
    public boolean checked;
    public String type;
    public String name;
}
