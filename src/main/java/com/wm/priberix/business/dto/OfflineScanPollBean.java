package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * One poll after showing the pay code: the order once the till has created it, else when to ask
 * again (nextTime, seconds; none when 0).
 */
public class OfflineScanPollBean implements INoConfuse {
    public OfflineScanPollOrderBean order;
    public long nextTime;
}
