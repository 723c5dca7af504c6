/*
 * Response body holding a single store, carried as a RespStoreInfo.
 */
package com.wm.priberix.business.dto.storeaddr;

import com.priberix.android.INoConfuse;

public class RespStoreDefault implements INoConfuse{
	
	public RespStoreInfo store;
	
}
