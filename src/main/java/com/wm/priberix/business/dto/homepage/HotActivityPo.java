/*
 * Holds the image and link for one activity entry.
 */
package com.wm.priberix.business.dto.homepage;

import com.wm.priberix.business.data.BasePo;

public class HotActivityPo extends BasePo {
	
	public String img;
	public String url;
	
}
