/*
 * One SKU entry in a collect request, holding its code and ware name.
 */
package com.wm.priberix.business.dto.collect;

import com.priberix.android.INoConfuse;

public class ReqSku implements INoConfuse{
    public String sku;
    public String wareName;
}
