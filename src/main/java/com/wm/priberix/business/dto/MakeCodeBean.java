package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * 制码实体信息
 *
 */
public class MakeCodeBean implements INoConfuse{

	/**
	 * Every field, the dates included, is kept as a raw String, with no parsing or checks here.
	 */
	public String id;			// 二维码ID
	public String loginId;		// 用户登录ID
	public String userphone;	// 用户号码
	public String created;		// 创建日期
	public String mdified;		// 编辑日期
}
