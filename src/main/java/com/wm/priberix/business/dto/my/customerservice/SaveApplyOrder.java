package com.wm.priberix.business.dto.my.customerservice;

import com.priberix.android.INoConfuse;

/**
 * The answer to a saved after-sale application: when it was made and the page that shows it.
 */
public class SaveApplyOrder implements INoConfuse {
    public String createTime;
    public String applyOrderDetailUrl;
}
