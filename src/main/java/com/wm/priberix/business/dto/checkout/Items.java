package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * Fields as the callers read them.
 */
public class Items implements INoConfuse {
    public String items;
    public boolean checked;
    public String type;
    public String name;
}
