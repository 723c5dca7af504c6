/*
 * Holds one recommended ware by its name, sku and image link.
 */
package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

/**
 * description: 精品推荐
 */

public class RespCartRecommendWare implements INoConfuse {
    public String name;
    public String sku;
    public String imgUrl;
}
