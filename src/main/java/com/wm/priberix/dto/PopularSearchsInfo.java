/*
 * Wraps the list of popular search keywords shown for search.
 */
package com.wm.priberix.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

public class PopularSearchsInfo implements INoConfuse {
	
	public List<String> popularKeywords;
}
