package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

/**
 * Whether the user follows the pop store, with its follower label.
 */
public class PopFollowStateInfo extends BasePo {
    public String followLabel;
    public int followState;
    public String storeUrlLabel;
}
