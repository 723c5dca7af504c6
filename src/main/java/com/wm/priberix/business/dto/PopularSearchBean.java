package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * Answer of the popular searches request: one entry per business.
 */
public class PopularSearchBean implements INoConfuse {
    public List<PopularSearchsInfo> data;
}
