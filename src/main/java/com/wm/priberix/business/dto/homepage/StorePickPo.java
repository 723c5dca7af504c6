/*
 * Carries the list of promotion wares shown in a store pick block.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

import java.util.List;

public class StorePickPo implements INoConfuse {

    public List<PromotionWareInfo> wareDisplayList;
}
