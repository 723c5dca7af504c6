/*
 * Wraps the help page link set in the single userGuide field.
 */
package com.wm.priberix.dto;

public class UserGuidBean2 {
	public UserGuidBean1 userGuide;
}
