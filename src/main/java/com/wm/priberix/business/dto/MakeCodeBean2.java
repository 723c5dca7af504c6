/*
 * Data holder that pairs an offer text and phone number with a description and user record.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

public class MakeCodeBean2 implements INoConfuse{

	public String favorable;	// 优惠信息
	public String userphone;	// 用户手机号码
	public MakeCodeBean3 dm;	// 优惠描述
	public MakeCodeBean userInfo;	// 用户内容
}
