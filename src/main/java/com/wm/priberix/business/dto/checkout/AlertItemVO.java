/*
 * One choice of the out-of-stock reminder: its key, its text and whether it is chosen.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * 缺货提醒的一个选项
 */
public class AlertItemVO implements INoConfuse {
    public boolean checked;
    public String key;
    public String msg;
}
