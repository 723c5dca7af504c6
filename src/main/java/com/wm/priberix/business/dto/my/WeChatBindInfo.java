/*
 * Carries bind-info: an external member-info URL, a tip text and a union id.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

public class WeChatBindInfo implements INoConfuse {

    // 外网URL地址
    public String vipInfoUrl;

    public String tipText;

    public String unionId;
}
