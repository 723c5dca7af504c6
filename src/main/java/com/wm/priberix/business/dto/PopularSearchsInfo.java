package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The popular search words of one business (store type): the search page shows the words of the
 * entry whose store has the current business code, over that store's banner image.
 */
public class PopularSearchsInfo implements INoConfuse {
    public PopularStore store;
    public List<PopularKeywordsBean> words;
    public List<String> keywords;

    public static class PopularStore implements INoConfuse {
        public int businessCode;
        public String bgImgUrl;
    }
}
