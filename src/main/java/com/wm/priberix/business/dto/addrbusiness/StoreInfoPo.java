/*
 * Holds a list of stores with a group label and key, and a separate platform group label and key.
 */
package com.wm.priberix.business.dto.addrbusiness;

import com.priberix.android.INoConfuse;

import java.util.List;

public class StoreInfoPo implements INoConfuse
{
    public List<StoreInfo> storeList;
    public String storeGroup; // 附近门店
    public String storeGroupKey;
    /**区分平台*/
    public String platformStoreGroup;
    public String platformStoreGroupKey;
}
