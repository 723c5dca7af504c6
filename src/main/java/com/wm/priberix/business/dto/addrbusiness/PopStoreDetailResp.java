/*
 * Extends BasePo to carry the store header info, business hours, a button list, the follow state
 * code and label, and a url.
 */
package com.wm.priberix.business.dto.addrbusiness;

import com.priberix.framework.network.http.BasePo;

import java.util.List;

/**
 * 预售 - 热卖爆款 - 获取店铺信息
 */
public class PopStoreDetailResp extends BasePo
{
    public PopStoreInfo store;
    /** 营业时间 */
    public String timeMsg;
    public List<PopBottonInfo> btnGroup;
    /** 0 未关注 1.已关注 */
    public int followState;
    public String followLabel;
    public String url;
}
