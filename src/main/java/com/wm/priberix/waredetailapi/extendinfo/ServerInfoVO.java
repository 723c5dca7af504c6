/*
 * One service line: an icon type code and its text; WareBizDisplayVO lists these.
 */
package com.wm.priberix.waredetailapi.extendinfo;

import com.priberix.android.INoConfuse;

public class ServerInfoVO implements INoConfuse {
    public int serIconType;
    public String serContent;
}
