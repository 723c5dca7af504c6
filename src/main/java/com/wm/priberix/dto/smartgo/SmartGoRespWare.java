/*
 * One smart-go cart ware: SKU, name, count, stock, status, checked state and a success flag.
 */
package com.wm.priberix.dto.smartgo;

import com.priberix.android.INoConfuse;

public class SmartGoRespWare implements INoConfuse {
	
	public String sku;
	
	public String name;
	
	/**商品数量*/
	public int count;
	
	/**商品库存*/
	public int stock;
	
	public int status;
	
	public boolean checked;
	
	public boolean success;
}
