package com.wm.priberix.business.dto.homepage;

import com.priberix.framework.network.http.BasePo;

/**
 * Answer to a prize request: the message shown to the user ("\n" written as two characters).
 */
public class RespSendPrizeData extends BasePo {
    public String msg;
}
