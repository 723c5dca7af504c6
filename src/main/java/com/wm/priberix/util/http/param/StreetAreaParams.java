/*
 * Carries a search keyword under the field name wd, together with an area id.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class StreetAreaParams extends ApiParam{
	public String wd;
	public String areaId;

	public StreetAreaParams(String keyWord, String areaId) {
		this.areaId = areaId;
		this.wd = keyWord;
	}
}
