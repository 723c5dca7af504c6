/*
 * Carries one business line's tag data for a store: a business code, its delivery and promise
 * details, and its promotion tags.
 */
package com.wm.priberix.business.dto.addrbusiness.tags;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.addrbusiness.DeliveryInfo;
import com.wm.priberix.business.dto.addrbusiness.PromiseInfo;
import com.wm.priberix.business.dto.addrbusiness.PromotionInfo;

import java.util.List;

public class TagBusinessInfo implements INoConfuse {
    public int businessCode;
    public DeliveryInfo deliveryInfo;
    public List<PromotionInfo> promotionTags;
    public PromiseInfo promiseInfo;
}
