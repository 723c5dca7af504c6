package com.wm.priberix.waredetailapi.recipe;

import com.priberix.android.INoConfuse;

/**
 * 说明：菜谱主料
 */
public class WareDetailMajorsBean implements INoConfuse {

    /**
     * title : 标题
     * note : 备注
     */

    public String title;
    /**
     * Both fields stay null when the payload leaves them out.
     */
    public String note;
}
