/*
 * Describes one cart style item: a source id, image path and label, plus a type that picks
 * background or label styling.
 */
package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

public class RespCartStyle implements INoConfuse {
	/* 需要_H5接口返回 */
	
	public String sourceId;
	public String imgPath;
	public String label;
	public int type;// 样式类型：1 背景，2 属性Label，3 属性Label描边
}
