/*
 * Top of the login result: BaseDto's code and result plus data.
 */
package com.wm.priberix.dto;

public class LoginResultBean3 extends BaseDto{
	public LoginResultBean2 data;
}
