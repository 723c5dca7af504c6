/*
 * Holds the list of street address matches.
 */
package com.wm.priberix.dto;

import java.util.ArrayList;

public class SearchStreetBean2 {
	public ArrayList<SearchStreetBean1> addressList;
}
