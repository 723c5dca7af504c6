/*
 * Named group of CartInfo2 cart lines with a checked flag for the whole group.
 */
package com.wm.priberix.dto;

import java.io.Serializable;
import java.util.List;

public class CartInfo1 implements Serializable{
	
	public String groupName;
	
	public boolean isChecked;
	
	public List<CartInfo2> groupList;
}
