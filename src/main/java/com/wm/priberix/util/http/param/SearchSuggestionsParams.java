/*
 * Carries a single keyword string, set by the constructor, as an ApiParam.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class SearchSuggestionsParams extends ApiParam {
    public String keyWord;

    public SearchSuggestionsParams(String keyWord) {
        this.keyWord = keyWord;
    }
}
