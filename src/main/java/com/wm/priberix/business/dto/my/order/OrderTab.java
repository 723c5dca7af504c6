package com.wm.priberix.business.dto.my.order;

import com.priberix.android.INoConfuse;

/**
 * A tab of the order list: its title and the order type it lists.
 */
public class OrderTab implements INoConfuse {
    public String title;
    public int type;
}
