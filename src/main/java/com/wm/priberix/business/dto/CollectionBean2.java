/*
 * Groups the favourited wares of one third category, with the list of wares and a group-level
 * flag; CollectionBean3 holds a list of these groups.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectionBean2 implements INoConfuse, Serializable {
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
