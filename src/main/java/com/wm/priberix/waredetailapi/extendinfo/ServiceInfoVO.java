/*
 * A service section title with its list of ServiceInfoItem entries.
 */
package com.wm.priberix.waredetailapi.extendinfo;

import com.priberix.android.INoConfuse;

import java.util.List;

public class ServiceInfoVO implements INoConfuse {
    public String serviceTitle; // 服务说明
    public List<ServiceInfoItem> items;
}
