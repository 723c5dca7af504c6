/*
 * Serializable base holding code and result strings; CityBean1 and LoginResultBean3 extend it.
 */
package com.wm.priberix.dto;

import java.io.Serializable;

public class BaseDto implements Serializable {
	
	private static final long serialVersionUID = 1L;

	// 返回码
	public String code;

	public String result;
}
