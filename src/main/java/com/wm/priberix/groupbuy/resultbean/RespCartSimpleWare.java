/*
 * Minimal sku and count pair used in the cart's flat ware list.
 */
package com.wm.priberix.groupbuy.resultbean;

import com.priberix.android.INoConfuse;

public class RespCartSimpleWare implements INoConfuse{
	public String sku;
	public int count;

	public RespCartSimpleWare() {
	}
}
