/*
 * Extends BasePo with only a follow state code and its label.
 */
package com.wm.priberix.business.dto.addrbusiness;

import com.priberix.framework.network.http.BasePo;

/**
 * 店铺关注related
 */

public class PopStoreFollowResp extends BasePo
{
    /** 0 未关注 1.已关注 */
    public int followState;
    public String followLabel;
}
