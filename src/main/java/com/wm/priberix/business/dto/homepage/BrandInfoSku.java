/*
 * Pairs a brand info record with a link URL and a list of top SKU configs, each an IndexConfigPo.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.BrandInfo;

import java.util.List;

/**原品牌认证数据结构+推荐SKU
 */
public class BrandInfoSku implements INoConfuse {
    public BrandInfo brandInfoResponseVo;
    public String toGoUrl;
    public List<IndexConfigPo> topSkus;
}
