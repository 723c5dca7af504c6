/*
 * LitePal model that keeps one saved search string in history_key; saving and querying are
 * inherited from DataSupport.
 */
package com.wm.priberix.db.model;

import org.litepal.crud.DataSupport;

public class HistorySearch extends DataSupport{
	
	private String history_key;

	public String getHistory_key() {
		return history_key;
	}

	public void setHistory_key(String history_key) {
		this.history_key = history_key;
	}

	
}
