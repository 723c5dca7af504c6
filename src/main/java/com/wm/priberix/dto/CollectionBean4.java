/*
 * Per-category count summary; the private isFaChoosed flag is reached through isFaChoosed() and
 * setFaChoosed().
 */
package com.wm.priberix.dto;

public class CollectionBean4{
	
	public String thirdcategoryId;

	public String thirdcategoryName;
	
	public int totalNum;
	
	private boolean isFaChoosed;

	public boolean isFaChoosed() {
		return isFaChoosed;
	}

	public void setFaChoosed(boolean isFaChoosed) {
		this.isFaChoosed = isFaChoosed;
	}

}
