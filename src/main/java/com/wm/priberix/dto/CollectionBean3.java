/*
 * Wrapper holding the list of CollectionBean2 favourite groups.
 */
package com.wm.priberix.dto;

import java.util.ArrayList;

public class CollectionBean3 {
	
	public ArrayList<CollectionBean2> favList;
}
