/*
 * Four plain string fields for a third-party binding: two ids, tip text and a VIP info URL, with
 * no behaviour.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

public class ThirdPartBindInfo implements INoConfuse {
    public String alipayUserId;
    public String tipText;
    public String unionId;
    public String vipInfoUrl;
}
