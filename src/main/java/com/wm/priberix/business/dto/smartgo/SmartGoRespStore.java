/*
 * Store entry with its ERP id, its name and its list of wares.
 */
package com.wm.priberix.business.dto.smartgo;

import com.priberix.android.INoConfuse;

import java.util.List;

public class SmartGoRespStore implements INoConfuse{
    public List<SmartGoRespWare> wares;
    public String erpStoreName;
    public String erpStoreId;
}
