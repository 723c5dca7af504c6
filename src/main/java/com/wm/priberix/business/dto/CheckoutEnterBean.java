package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * The self-checkout entry of the order list: whether it shows, its title, image and link, and how
 * many self-checkout orders wait for payment (a red dot when any).
 */
public class CheckoutEnterBean implements INoConfuse {
    public boolean showSelfBuy;
    public String title;
    public String image;
    public String forwardUrl;
    public int waitPayTotal;
}
