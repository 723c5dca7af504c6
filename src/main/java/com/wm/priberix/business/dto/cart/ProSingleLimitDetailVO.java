/*
 * Describes an exceeded single-item purchase limit: the ware involved, plus the title, rule and
 * count texts for the notice.
 */
package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

public class ProSingleLimitDetailVO  implements INoConfuse {
    public String overSingleLimitTitle; //超出单品限购的商品标题语

    public ProLimitWareVO proLimitWareVO;//超出单品限购的商品

    public String limitRuleDesc; //单品限购商品为xx件限xx件

    public String enjoyCountDesc;//享受活动商品数 xx件

    public String overCountDesc; //超出限购商品数 xx件

}
