/*
 * Smart-go cart reply: the cart id, a merge flag, and wares grouped by store.
 */
package com.wm.priberix.dto.smartgo;

import com.priberix.android.INoConfuse;

import java.util.List;

public class SmartGoRespCart implements INoConfuse {
	
	public String cartId;
	
	public boolean merge;
	
	public List<SmartGoRespStore> storeGroup;
}
