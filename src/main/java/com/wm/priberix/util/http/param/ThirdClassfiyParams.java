/*
 * Carries a third-level category as an int, unlike the String ids elsewhere.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

/**
 * 三级分类
 * <p/>
 * 
 */
public class ThirdClassfiyParams extends ApiParam{
	
	public int thirdCategory;
	
	public ThirdClassfiyParams(int thirdCategory) {
		this.thirdCategory = thirdCategory;
	}
	
}
