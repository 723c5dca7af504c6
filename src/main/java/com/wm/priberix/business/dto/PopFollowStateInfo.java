package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

public class PopFollowStateInfo extends BasePo {
    public String followLabel;
    public int followState;
    public String storeUrlLabel;
}
