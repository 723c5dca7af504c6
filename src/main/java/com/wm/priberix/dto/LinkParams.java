/*
 * Its field names match the Constants keys WAREID, SKU, THIRDCATEGORYID, IDAESSTR and URL exactly.
 */
package com.wm.priberix.dto;

public class LinkParams {
	public String wareId;
	public String sku;
	public String thirdCategoryId;
	public String idAesStr;
	public String url;
}
