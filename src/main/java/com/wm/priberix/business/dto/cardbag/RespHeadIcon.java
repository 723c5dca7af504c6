package com.wm.priberix.business.dto.cardbag;

import com.priberix.android.INoConfuse;

/**
 * One page of the card-bag / vip carousels: its image, the URL a tap opens, and its type (2 is shown
 * differently by the carousel page).
 */
public class RespHeadIcon implements INoConfuse {
    public String imgUrl;
    public String url;
    public int type;
}
