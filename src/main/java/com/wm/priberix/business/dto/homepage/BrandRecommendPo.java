/*
 * Brand recommendation block: a link URL and a list of BrandInfoSku entries.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

import java.util.List;

/** 品牌推荐
 */
public class BrandRecommendPo implements INoConfuse {
    public String urlToBrandSinks;
    public List<BrandInfoSku> brandInfoList;
}
