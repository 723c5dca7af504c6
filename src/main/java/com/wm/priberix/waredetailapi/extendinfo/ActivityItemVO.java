/*
 * One activity row: a label, its link and content text.
 */
package com.wm.priberix.waredetailapi.extendinfo;

import com.priberix.android.INoConfuse;

public class ActivityItemVO implements INoConfuse {
    public String label;
    public String link;
    public String content;
}
