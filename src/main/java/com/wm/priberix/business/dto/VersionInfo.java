package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * 版本检查结果
 */
public class VersionInfo implements INoConfuse {
    /** the newer version's name */
    public String versionName;
    /** what the newer version brings */
    public String description;
    /** whether the user must update (the dialog then has no cancel button) */
    public boolean forceUpdate;
}
