/*
 * Carries the version check's answer as two flags and two strings; each getter returns its public
 * field unchanged, so reading either way gives the same value.
 */
package com.wm.priberix.dto;

import com.priberix.android.INoConfuse;

/**
 * 版本检查结果
 */
public class VersionInfo implements INoConfuse {
    public boolean isSilence;
    public boolean forcedUpdate;
    public String explain;
    public String downloadPath;

    public boolean getIsSilence() {
        return isSilence;
    }

    public boolean getForcedUpdate() {
        return forcedUpdate;
    }

    public String getExplain() {
        return explain;
    }

    public String getDownloadPath() {
        return downloadPath;
    }
}
