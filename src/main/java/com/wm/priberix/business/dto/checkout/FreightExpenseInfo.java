package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * Fields as the callers read them.
 */
public class FreightExpenseInfo implements INoConfuse {
}
