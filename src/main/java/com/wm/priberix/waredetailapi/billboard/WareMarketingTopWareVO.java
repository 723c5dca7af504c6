/*
 * One ware in the top list: ids, name, image, numeric prices and a display string, sell flag,
 * labels and nested promotion data.
 */
package com.wm.priberix.waredetailapi.billboard;

import com.priberix.android.INoConfuse;
import com.wm.priberix.waredetailapi.baseinfo.PromotionWareVO;

import java.util.List;

public class WareMarketingTopWareVO implements INoConfuse {
    public String sku;
    public String wareId;
    public String wareName;
    public String wareImg;
    public long warePrice;
    /**
     * 价格展示
     */
    public String priceDisplay;
    public long origPrice;//售价
    public boolean sell;
    public List<WareSpecialLabelVO> specialLabelList;
    public PromotionWareVO promotionWareVO;
}
