/*
 * Pairs an erpStoreId and a proId with the ReqWare entries for that store.
 */
package com.wm.priberix.groupbuy.resultbean;

import com.priberix.android.INoConfuse;

import java.util.List;

public class ReqStore implements INoConfuse {
	public String erpStoreId;
	public String proId;
	public List<ReqWare> wares;
}
