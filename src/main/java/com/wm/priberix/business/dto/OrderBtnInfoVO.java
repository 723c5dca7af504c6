/*
 * Describes one order button: whether it shows, its title, target URL, a fallback URL, and integer
 * codes for its type, color and refresh behavior.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

public class OrderBtnInfoVO implements INoConfuse {

	public boolean btnShow;
	public String btnTitle;
	public String btnUrl;
	public int btnTag;   //按钮类型
	public int btnColorType; //按钮颜色类型
	/**
	 * Separate from btnUrl; this class does not choose between the two.
	 */
	public String backupBtnUrl;//备用跳转链接
	public int refreshType;//刷新类型

	@Override
	public String toString() {
		// Prints all seven fields.
		return "OrderBtnInfoVO{" +
				"btnShow=" + btnShow +
				", btnTitle='" + btnTitle + '\'' +
				", btnUrl='" + btnUrl + '\'' +
				", btnTag=" + btnTag +
				", btnColorType=" + btnColorType +
				", backupBtnUrl='" + backupBtnUrl + '\'' +
				", refreshType=" + refreshType +
				'}';
	}
}
