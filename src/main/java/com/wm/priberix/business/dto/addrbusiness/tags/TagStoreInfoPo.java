/*
 * Wraps a tag reply's store list, one TagStoreInfo per store.
 */
package com.wm.priberix.business.dto.addrbusiness.tags;

import com.priberix.android.INoConfuse;

import java.util.List;

public class TagStoreInfoPo implements INoConfuse {
	public List<TagStoreInfo> storeList;
}
