/*
 * A titled list of WareInfoBean entries for one display block.
 */
package com.wm.priberix.waredetailapi.baseinfo;

import com.priberix.android.INoConfuse;

import java.util.List;

public class SimiWareInfoBean implements INoConfuse {

    public String title;
    public List<WareInfoBean> warelist;
}
