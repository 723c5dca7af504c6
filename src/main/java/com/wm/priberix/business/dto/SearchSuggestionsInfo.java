package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * Answer of the search suggestions request.
 */
public class SearchSuggestionsInfo implements INoConfuse {
    public List<Suggestions> suggestions;
}
