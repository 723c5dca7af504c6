package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * A business the search box can search in (code 0 stands for all of them): its name, the hint shown in
 * the box, whether the hint itself may be searched, and the scope a search defaults to.
 */
public class SearchableBusiness implements INoConfuse {
    public int businessCode;
    public String businessName;
    public String defaultTxtInSearch;
    public boolean searchAction;
    public int searchDefaultScope;
    public boolean showInSearch;
}
