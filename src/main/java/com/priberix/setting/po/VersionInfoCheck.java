package com.priberix.setting.po;

import com.priberix.framework.network.http.BasePo;

/**
 * Answer of the version check: whether a newer version exists, and which.
 */
public class VersionInfoCheck extends BasePo {
    private Boolean hasUpdate;
    private VersionInfo versionInfo;

    /**
     * Null counts as false.
     */
    public Boolean getHasUpdate() {
        return hasUpdate != null && hasUpdate;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }
}
