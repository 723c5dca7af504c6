/*
 * One trial-tasting activity item: ware icon and name, prices, sale rate, purchase limit, buy
 * button state and text, and activity id.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

/**鲜几试吃
 */
public class FreshTrialInfo implements INoConfuse {
    public String wareIconUrl;
    public String wareName;
    /**限时价（分）*/
    public long warePrice;
    /**市场价（分）*/
    public long showWarePrice;
    public int saleRate;
    /**限购数量*/
    public long limitCount;
    /**抢购按钮状态*/
    public int buyBtnStatus;
    /**抢购按钮文案*/
    public String buyBtnContent;
    /**按钮点击后跳转h5必须带上的参数*/
    public long actId;
}
