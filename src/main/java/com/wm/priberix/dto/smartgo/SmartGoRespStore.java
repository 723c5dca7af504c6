/*
 * One store in the smart-go cart, with its ERP id and name and its wares.
 */
package com.wm.priberix.dto.smartgo;

import com.priberix.android.INoConfuse;

import java.util.List;

public class SmartGoRespStore implements INoConfuse {
	
	public String erpStoreId;
	
	public String erpStoreName;
	
	public List<SmartGoRespWare> wares;
}
