package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.PageInfo;

import java.util.List;

/**
 * A page of the user's collected wares.
 */
public class CollectionInfos implements INoConfuse {
    public List<CollectionInfo> favList;
    public PageInfo pageInfo;
}
