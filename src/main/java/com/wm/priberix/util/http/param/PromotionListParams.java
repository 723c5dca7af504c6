/*
 * Declares no fields of its own, adding nothing beyond ApiParam.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class PromotionListParams extends ApiParam {
}
