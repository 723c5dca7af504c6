/*
 * Holds the webUser record, linking LoginResultBean3 to LoginResultBean1.
 */
package com.wm.priberix.dto;

public class LoginResultBean2 {
	public LoginResultBean1 webUser;
}
