package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;
import java.util.Map;

/**
 * Every brand, grouped by its index letter, and the link base that a brand's row opens.
 */
public class BrandInfoAllDto implements INoConfuse {
    public Map<String, List<BrandInfo>> brandInfoMap;
    public String toGoUrl;
}
