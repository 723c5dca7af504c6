/*
 * Article count and category labels, plus title, subtitle and background texts for a second page;
 * data only, no logic.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

public class ArticleInfo implements INoConfuse {
    public long articleCount;
    public String article1stCat;
    public String article2edCat;
    public String secendPageTitle;
    public String secendPageSubTitle;
    public String secendPageBackgroud;
}
