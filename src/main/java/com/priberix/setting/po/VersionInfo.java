package com.priberix.setting.po;

import com.priberix.android.INoConfuse;

/**
 * The newer version offered by the version check.
 */
public class VersionInfo implements INoConfuse {
    public String versionName;
    /** what the version brings, shown in the update dialog */
    public String description;
    public String downloadUrl;
    /** the installed version may no longer be used */
    public boolean forceUpdate;
}
