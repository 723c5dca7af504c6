/*
 * Product detail in which price and stock are Strings, with Goods21 images and a moreSurpriseList
 * of Goods22.
 */
package com.wm.priberix.dto;

import java.util.List;

public class Goods1 {
	public String wareId;
	public String wareName;
	public String warePrice;
	public String wareStock;
	public boolean fav;
	public String detailsUrl;
	
	public List<Goods21> wareImgList;

	public List<Goods22> moreSurpriseList;
	
	public boolean currentNone;
	public boolean sell;
}
