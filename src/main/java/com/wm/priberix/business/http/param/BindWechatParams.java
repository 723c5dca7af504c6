package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Binds a WeChat account to the signed-in user: the WeChat ids and profile, the user's ticket and
 * the push client id.
 */
public class BindWechatParams extends ApiParam {
    public String openId;
    public String unionId;
    public String nickName;
    public String headImgUrl;
    public String sex;
    public String ticket;
    public String cid;
}
