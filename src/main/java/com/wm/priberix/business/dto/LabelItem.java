package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * Fields as the callers read them.
 */
public class LabelItem implements INoConfuse {
    public String orderWareUuid;
    public String isChecked;
    public boolean label;

    public boolean getLabel() {
        return label;
    }
}
