/*
 * Favourites grouped under one third-level category; favVOs can be reached directly or through its
 * getter and setter, which work on the same list.
 */
package com.wm.priberix.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectionBean2 implements Serializable{
	
	public String thirdcategoryId;

	public String thirdcategoryName;
	
	public ArrayList<CollectionBean1> favVOs;
	
	public boolean isFaChoosed;

	public ArrayList<CollectionBean1> getFavVOs() {
		return favVOs;
	}

	public void setFavVOs(ArrayList<CollectionBean1> favVOs) {
		this.favVOs = favVOs;
	}
}
