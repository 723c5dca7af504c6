/*
 * Holds one cart advertisement: its image and target links, plus the tracking links reported on
 * show and on click.
 */
package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

/**
 * Description: 购物车内容下面的广告
 */
public class CartAdInfo implements INoConfuse {

    public String imgUrl;
    public String url;
    public String title;
    public String showTrackUrl;
    public String clickTrackUrl;

}
