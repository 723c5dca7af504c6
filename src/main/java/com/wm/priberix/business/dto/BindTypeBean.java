package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * A card type the user can bind by number: its name, the input tip, whether its number can be
 * scanned, and the page (url) the binding continues on.
 */
public class BindTypeBean implements INoConfuse {
    public int cardType;
    public String name;
    public String desc;
    public boolean supportScan;
    public String url;
}
