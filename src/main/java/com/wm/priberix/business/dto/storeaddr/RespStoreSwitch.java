/*
 * Response for a store switch: an isUpdate int and the resulting store.
 */
package com.wm.priberix.business.dto.storeaddr;

import com.priberix.android.INoConfuse;

public class RespStoreSwitch implements INoConfuse {
	
	public int isUpdate;
	
	public RespStoreInfo store;

}
