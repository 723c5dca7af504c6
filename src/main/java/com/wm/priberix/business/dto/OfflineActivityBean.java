package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * A banner of the offline pay and scan pages: its image and the link it opens.
 */
public class OfflineActivityBean implements INoConfuse {
    public String imgUrl;
    public String url;
}
