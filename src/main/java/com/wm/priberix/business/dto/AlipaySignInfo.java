package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * The signed authorisation text (data) that the server makes for Alipay's AuthTask.
 */
public class AlipaySignInfo implements INoConfuse {
    public String data;
}
