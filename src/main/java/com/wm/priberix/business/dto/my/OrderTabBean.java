package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

/**
 * One order tab: its title, page url and icon, all as strings.
 */
public class OrderTabBean implements INoConfuse {

    public String orderTabTitle;//order title
    public String orderTabUrl;//order h5 url
    public String orderTabImg;//order icon 图标 地址
}
