/*
 * Serializable entry with a name, an int classifyCode and a count.
 */
package com.wm.priberix.dto;

import java.io.Serializable;

public class MyPageInfoBean1 implements Serializable{
	public String name;
	public int classifyCode;
	public int count;
}
