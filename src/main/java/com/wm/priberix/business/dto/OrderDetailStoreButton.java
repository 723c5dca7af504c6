package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * The store entry of an order's detail page.
 */
public class OrderDetailStoreButton implements INoConfuse {
    public String title;
    public String url;
    public boolean isShow;
    public String buttonTitle;
    public String mobile;
}
