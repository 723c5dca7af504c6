package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * The order created after the pay code was scanned at the till.
 */
public class OfflineScanPollOrderBean implements INoConfuse {
    public FrontOrderVO frontOrderVO;
}
