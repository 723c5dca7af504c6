/*
 * Version check result pairing an update flag with a VersionInfo, read and written through its
 * getters and setters.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * 版本检查实体类
 */
public class VersionInfoCheck implements INoConfuse {
    private Boolean hasUpdate;//是否需要更新true/false
    private VersionInfo versionInfo;

    public VersionInfoCheck() {
        super();
    }

    @Override
    public String toString() {
        return "VersionInfoCheck [hasUpdate=" + hasUpdate + ", versionInfo=" + versionInfo + "]";
    }

    /**
     * Returns a boxed Boolean that stays null until setHasUpdate runs. Unboxing it directly in a
     * condition would throw NullPointerException.
     */
    public Boolean getHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(Boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

}
