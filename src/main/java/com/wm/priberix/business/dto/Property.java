package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * A filter chip of the auto filter layout: its id and label.
 */
public class Property implements INoConfuse {
    public String propertyId;
    public String propertyName;
}
