/*
 * Labels a group of stores with one of the four group-type constants and a display name. The
 * constructor starts storeInfos as an empty ArrayList, so callers can add StoreInfo entries at
 * once without a null check.
 */
package com.wm.priberix.business.dto.addrbusiness;

import com.priberix.android.INoConfuse;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前门店(1)，附近门店(2)，线上门店(3)，最近去过(4)
 */

public class GroupStoreInfo implements INoConfuse
{
    public static final int CURRENT_GROUP_STORE = 1;
    public static final int NEARBY_GROUP_STORE = 2;
    public static final int ONLINE_GROUP_STORE = 3;
    public static final int RECENT_GROUP_STORE = 4;

    /**
     * This is expected to hold one of the four constants above, but nothing in the class enforces
     * it.
     */
    public int groupType;
    public String groupName;
    public List<StoreInfo> storeInfos;

    public GroupStoreInfo(int groupType, String groupName)
    {
        this.groupType = groupType;
        this.groupName = groupName;
        storeInfos = new ArrayList<>();
    }

}
