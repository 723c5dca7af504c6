/*
 * Holds share content as strings: text, title, url and image url.
 */
package com.wm.priberix.dto;

import java.io.Serializable;

/**
 * 分享信息
 */
public class ShareInfoBean implements Serializable{
	public String info;
	public String title;
	public String url;
	public String imgUrl;
}
