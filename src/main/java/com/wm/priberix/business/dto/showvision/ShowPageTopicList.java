package com.wm.priberix.business.dto.showvision;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * One page of the show-vision topics; more pages follow while pageIndex is below pageCount.
 */
public class ShowPageTopicList implements INoConfuse {
    public int pageIndex;
    public int pageCount;
    public List<ShowTopic> list;
}
