/*
 * Parameters attached to a LinkBean: url, idAesStr, wareId, sku and thirdCategoryId, all strings.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

public class LinkParams implements INoConfuse {
    public String url;
    public String idAesStr;
    public String wareId;
    public String sku;
    public String thirdCategoryId;
}
