/*
 * A page of promotion ware entries, with a hasMore flag and an offset for paging.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

import java.util.List;

public class ElecPosterPo implements INoConfuse {
    public boolean hasMore;
    public int offset;
    public List<PromotionWareInfo> wareDisplayList;
}
