/*
 * Plain holder for a live activity's description, logo, status text and forward link.
 */
package com.wm.priberix.waredetailapi.baseinfo;

import com.priberix.android.INoConfuse;

public class LiveActivityVO implements INoConfuse {
    public String desc;
    public String logo;
    public String statusDesc;
    public String forwardUrl;
}
