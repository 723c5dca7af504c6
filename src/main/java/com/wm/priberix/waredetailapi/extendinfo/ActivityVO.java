/*
 * A titled list of ActivityItemVO rows for one activity block.
 */
package com.wm.priberix.waredetailapi.extendinfo;

import com.priberix.android.INoConfuse;

import java.util.List;

public class ActivityVO implements INoConfuse {
    public String title;
    public List<ActivityItemVO> items;
}
