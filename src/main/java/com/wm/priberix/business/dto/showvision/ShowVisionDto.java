/*
 * A media item typed as image (1) or video (2) with url, width and height; fromImg is the shortcut
 * for images.
 */
package com.wm.priberix.business.dto.showvision;

import com.priberix.android.INoConfuse;

public class ShowVisionDto implements INoConfuse {
	public static final int TYPE_IMG = 1;
	public static final int TYPE_VIDEO = 2;
	public int type;
	public String url;
	public int height;
	public int width;
	
	/**
	 * Sets type to TYPE_IMG and copies w and h into width and height, so fromImg(u, 640, 480)
	 * gives width 640 and height 480.
	 */
	public static ShowVisionDto fromImg(String imgUrl,int w,int h) {
		ShowVisionDto d = new ShowVisionDto();
		d.type = TYPE_IMG;
		d.url = imgUrl;
		d.width = w;
		d.height = h;
		return  d;
	}
}
