/*
 * A style entry: type, label, image path and source id.
 */
package com.wm.priberix.groupbuy.resultbean;

import com.priberix.android.INoConfuse;

public class RespCartStyle implements INoConfuse {
	public int type;
	public String label;
	public String imgPath;
	public String sourceId;
}
