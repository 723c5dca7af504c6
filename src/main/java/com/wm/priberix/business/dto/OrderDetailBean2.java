/*
 * Plain public-field holder for one order's delivery contact and address details, all kept as
 * strings.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

public class OrderDetailBean2 implements INoConfuse{

	public String orderId;
	public String addressId;
	public String addressPrefix;
	public String addressPosition;
	public String addressDetail;
	public String phone;
	public String tel;
	public String name;
	public String citizenIdentityCard;
	public String areaId;
	public String email;
	public String zip;
}
