package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * A cooperating vendor of offline pay: its logo and the link it opens.
 */
public class OfflineVendorBean implements INoConfuse {
    public String imgUrl;
    public String url;
}
