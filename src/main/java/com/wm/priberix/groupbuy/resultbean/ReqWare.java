/*
 * One ware entry of a request: sku, suit id, count, checked flag, proId and skuType.
 */
package com.wm.priberix.groupbuy.resultbean;

import com.priberix.android.INoConfuse;

public class ReqWare implements INoConfuse {
	public String sku;
	public String suitId;
	public int count;
	public int checked;
	public String proId;
	public int skuType;

	/**
	 * Sets only four fields, so proId stays null and skuType stays 0 until they are assigned
	 * directly.
	 */
	public ReqWare(String Sku, String SuitId, int Count, int Checked) {
		sku = Sku;
		count = Count;
		checked = Checked;
		suitId = SuitId;
	}
}
