/*
 * Holds one entry's icon, moveIcon, action, label and title strings; StoreInfo keeps three lists
 * of these.
 */
package com.wm.priberix.business.dto.addrbusiness;

import com.priberix.android.INoConfuse;

/**
 * 门店入口视图
 */
public class StoreEntryInfo implements INoConfuse
{
    public String icon;
    public String action;
    public String label;
    public String title;
    public String moveIcon;
}
