package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * A button of the pay-result page.
 */
public class OrderPayResultButton implements INoConfuse {
}
