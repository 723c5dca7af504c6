/*
 * Brand ad fields with follow state; isFollowing is true only for followBrandState 1, so 0 or any
 * other value reads as not followed.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

public class BrandAdDataBean implements INoConfuse {
    public String logo;
    public String name;
    public String link;
    public String adImg;
    public String followerNumText;
    public String followText;
    public int followBrandState; // 是否关注品牌0：未关注，1：已关注
    public String brandHouseId;  // 品牌屋id


    public boolean isFollowing(){
        return followBrandState == 1;
    }
}
