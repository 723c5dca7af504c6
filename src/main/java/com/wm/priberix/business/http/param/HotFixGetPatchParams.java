/*
 * Request parameters for fetching patches; they carry only the given timestamp.
 */
package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

public class HotFixGetPatchParams extends ApiParam{

	public long timestamp;

	public HotFixGetPatchParams(long timestamp) {
		this.timestamp = timestamp;
	}

}
