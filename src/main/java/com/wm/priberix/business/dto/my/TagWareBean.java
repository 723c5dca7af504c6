/*
 * Groups the wares attached to one user tag: a UserTagBean and the WareInfoBean list under it.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

import java.util.List;

public class TagWareBean implements INoConfuse {
    public UserTagBean userTag;
    public List<WareInfoBean> wareInfoList;
    
    @Override
    public String toString() {
        // Both parts print through their own toString.
        return "TagWareBean{" +
                "userTag=" + userTag +
                ", wareInfoList=" + wareInfoList +
                '}';
    }
}
