/*
 * Wraps a single delivery description string, with no logic.
 */
package com.wm.priberix.business.dto.addrbusiness;

import com.priberix.android.INoConfuse;

public class DeliveryInfo implements INoConfuse
{
    public String desc; //配送
}
