/*
 * Holds the city groups of stores; toString prints the list's own text form.
 */
package com.wm.priberix.dto;

import java.util.List;

public class StoreList {

	@Override
	public String toString() {
		return "StoreList [storesList=" + storesList + "]";
	}

	public List<StoreList1> storesList;
}
