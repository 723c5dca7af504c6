/*
 * Answer envelope of a bind or register call, holding only actionPath.
 */
package com.wm.priberix.business.dto.vip;

import com.priberix.framework.network.http.BasePo;

/**
 * 绑定/注册会员卡的结果：成功后要打开的页面
 */
public class RespBindWMVipData extends BasePo {
    public String actionPath;
}
