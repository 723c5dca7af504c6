/*
 * Serializable name, classify code and count entry; MyPageInfoBean2 holds a list of these as order
 * counts.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.io.Serializable;

public class MyPageInfoBean1  implements INoConfuse, Serializable{

	public String name;
	public int classifyCode;
	public int count;

}
