/*
 * Holds one button's label, icon and url strings, with no logic.
 */
package com.wm.priberix.business.dto.addrbusiness;

import com.priberix.android.INoConfuse;

public class PopBottonInfo implements INoConfuse
{
    public String label;
    public String icon;
    public String url;
}
