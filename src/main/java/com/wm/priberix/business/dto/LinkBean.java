/*
 * Link target made of name and type strings, store and area codes, and a LinkParams object.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

public class LinkBean implements INoConfuse {
    public String name;
    public String type;
    public String storeId;
    public String areaCode;
    public LinkParams params;
}
