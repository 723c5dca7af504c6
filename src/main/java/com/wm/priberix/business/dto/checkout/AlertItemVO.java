package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * Fields as the callers read them.
 */
public class AlertItemVO implements INoConfuse {
    public boolean checked;
    public String key;
    public String msg;
}
