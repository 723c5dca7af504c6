package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * A popular search word; highlight 1 draws it highlighted.
 */
public class PopularKeywordsBean implements INoConfuse {
    public String word;
    public int highlight;
}
