package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * One page of life-record tags.
 */
public class TagListResponse implements INoConfuse {
    public List<UserTagBean> data;
}
