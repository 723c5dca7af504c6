/*
 * Wrapper that holds only a list of promotion ware entries.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

import java.util.List;

public class AlwaysBuyPo implements INoConfuse {
    public List<PromotionWareInfo> wareDisplayList;
}
