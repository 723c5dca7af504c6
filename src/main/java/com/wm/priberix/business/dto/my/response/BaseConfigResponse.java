package com.wm.priberix.business.dto.my.response;

import com.priberix.framework.network.http.BasePo;

/**
 * The sign-in page's base config: whether the bank member agreement row shows, and whether its
 * box starts checked.
 */
public class BaseConfigResponse extends BasePo {
    public boolean showCcbProtocol;
    public boolean ccbProtocolChecked;
}
