/*
 * Generic page wrapper holding a list of T with page count, index and size.
 */
package com.wm.priberix.business.dto.showvision;

import com.priberix.android.INoConfuse;

import java.util.List;

public class ShowPageData<T> implements INoConfuse {
	public List<T> list;
	public int pageCount;
	public int pageIndex;
	public int pageSize;
}
