/*
 * Holds the key "history_key", which equals the field name in HistorySearch.
 */
package com.wm.priberix.db.dao;

public class HistorySearchDao {
	
	public static final String HISTORY_KEY = "history_key";
	
}
