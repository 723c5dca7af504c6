/*
 * Wraps a single promise tag description string, with no logic.
 */
package com.wm.priberix.business.dto.addrbusiness;

import com.priberix.android.INoConfuse;

public class PromiseInfo implements INoConfuse
{
    public String desc; //承诺标签
}
