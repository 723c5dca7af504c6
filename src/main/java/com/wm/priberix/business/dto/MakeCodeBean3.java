/*
 * Description entry with a name, an image URL, an update flag and a timestamp string.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

public class MakeCodeBean3 implements INoConfuse{

	public String name;			// 描述名
	public String url;			// 图片URL
	public boolean isUpdate;	// 是否更新二维码
	public String timestamp;	// 生成的时间错
}
