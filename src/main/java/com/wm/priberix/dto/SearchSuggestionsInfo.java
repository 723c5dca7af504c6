/*
 * Wraps the list of Suggestions entries returned as search suggestions.
 */
package com.wm.priberix.dto;

import com.priberix.android.INoConfuse;
import com.wm.priberix.Suggestions;

import java.util.List;

/**
 * @Description 搜索建议信息
 */
public class SearchSuggestionsInfo implements INoConfuse {
	
	public List<Suggestions> suggestions;
}
