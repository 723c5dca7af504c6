package com.wm.priberix.business.dto.my.order;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The on-time delivery promise shown on an order.
 */
public class WeOnTimeVo implements INoConfuse {
    public String title;
    public String desc;
    public List<String> descHighlightList;
    public String iconUrl;
    public String elementId;
    public OrderBtnInfoVO orderBtnInfoVO;
}
