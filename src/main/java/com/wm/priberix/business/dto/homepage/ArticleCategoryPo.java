/*
 * One second-level article category: its name, subtitle, background and link, summary texts, and a
 * page of article cards.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

import java.util.List;

public class ArticleCategoryPo implements INoConfuse {
    public String category2Name;
    public String category2SubName;
    public String category2BgUrl;
    public String category2Url;
    public String allPraiseText;
    public String allPvText;
    public List<ArticleCategoryInfo> list;
    /**
     * hasMore and nextPage carry the paging state for list; nothing here checks that they agree.
     */
    public boolean hasMore;
    public int nextPage;
}
