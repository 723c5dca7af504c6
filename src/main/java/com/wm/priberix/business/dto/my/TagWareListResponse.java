package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * One page of the wares under a life-record tag, with the tag, its head image and whether more pages follow.
 */
public class TagWareListResponse implements INoConfuse {
    public String headImgUrl;
    public UserTagBean tagInfo;
    public List<WareInfoVOBean> wareList;
    public boolean hasNext;
}
