/*
 * Request parameter with a single public URL field, which stays null unless a caller assigns it.
 */
package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

public class MineInfoParam extends ApiParam {
	public String forwardMemberLifeUrl; //会员权益生活转发的h5的接口
}
