/*
 * Data for one article card: cover and image URLs, title, description, date, praise, comment and
 * view counts, key and link.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

public class ArticleCategoryInfo implements INoConfuse {


    public String fengmianImgUrl;

    public String imgUrl;
    public String title;
    public String desc;
    public String date;
    public boolean userPraise;
    /**
     * Counts such as totalPraise, totalComment and pv are strings, not numbers.
     */
    public String totalPraise;
    public String totalComment;
    public String pv;
    public String key;
    public int videoAct;
    public String url;
}
