/*
 * Brand block data: logo, name, follower text, link, follow text and brand home id. Follow state
 * is private and read only through isFollowing.
 */
package com.wm.priberix.waredetailapi.extendinfo;

import com.priberix.android.INoConfuse;

public class BrandWaredetailInfo implements INoConfuse {
    public String logo;         // logo展示url
    public String name;         // 品牌名称
    public String followerNumText;      // 关注人数/数量，用于前端展示
    private int followBrandState;   // 1 表示已关注

    /**
     * True only when followBrandState is 1; the default 0 and any other value mean not followed.
     */
    public boolean isFollowing() {
        return followBrandState == 1;
    }

    public String toGoUrl;      // “>”跳转的url
    public String followText;   // 关注文案
    public String brandHouseId; // 品牌主页id
}
