/*
 * Response holding one int, isDelivery, as the delivery answer.
 */
package com.wm.priberix.business.dto.storeaddr;

import com.priberix.android.INoConfuse;

public class RespStoreDelivery implements INoConfuse{
	
	public int isDelivery;

}
