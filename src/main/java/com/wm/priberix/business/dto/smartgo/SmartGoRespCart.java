/*
 * Cart response holding an id, a merge flag and a list of stores.
 */
package com.wm.priberix.business.dto.smartgo;

import com.priberix.android.INoConfuse;

import java.util.List;

public class SmartGoRespCart implements INoConfuse {
    public String cartId;

    public boolean merge;

    public List<SmartGoRespStore> storeGroup;
}
