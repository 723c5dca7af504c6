/*
 * A related ware's SKU id, name and whether it can be sold.
 */
package com.wm.priberix.waredetailapi.extendinfo;

import com.priberix.android.INoConfuse;

public class RelatedWareVO implements INoConfuse {
    public String skuId;
    public String relatedWareName;
    public boolean sell;
}
