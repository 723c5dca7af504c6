package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * 运费说明
 */
public class FreightExpenseInfo implements INoConfuse {
}
