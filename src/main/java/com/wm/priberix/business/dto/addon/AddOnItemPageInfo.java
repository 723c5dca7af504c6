/*
 * Holds a hasMore flag and an integer offset used for paging.
 */
package com.wm.priberix.business.dto.addon;

import com.priberix.android.INoConfuse;

public class AddOnItemPageInfo implements INoConfuse {
	public boolean hasMore;
	public int offset;
}
