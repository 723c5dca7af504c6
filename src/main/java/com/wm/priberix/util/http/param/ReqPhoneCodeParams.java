/*
 * Adds no fields or behaviour to ApiParam, and its empty constructor only invokes the superclass.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class ReqPhoneCodeParams extends ApiParam {

	public ReqPhoneCodeParams() {

	}
}
