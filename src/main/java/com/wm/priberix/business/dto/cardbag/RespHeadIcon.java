package com.wm.priberix.business.dto.cardbag;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.data.BasePo;

/**
 * One page of the card-bag / vip carousels: its image, the URL a tap opens, and its type (2 is shown
 * differently by the carousel page).
 */
public class RespHeadIcon extends BasePo implements INoConfuse {
    public String imgUrl;
    public String url;
    public int type;
}
