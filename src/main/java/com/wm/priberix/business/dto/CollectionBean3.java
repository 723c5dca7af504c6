/*
 * Top-level holder for the list of favourite category groups.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.ArrayList;

public class CollectionBean3 implements INoConfuse {
	public ArrayList<CollectionBean2> favList;

}
