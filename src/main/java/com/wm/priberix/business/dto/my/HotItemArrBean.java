/*
 * Holds the image url list of a hot item.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

import java.util.List;

public class HotItemArrBean implements INoConfuse {

    public List<String> imgUrlList;

    @Override
    public String toString() {
        // Prints only imgUrlList, through the list's own toString.
        return "HotItemArrBean{" +
                ", imgUrlList=" + imgUrlList +
                '}';
    }
}
