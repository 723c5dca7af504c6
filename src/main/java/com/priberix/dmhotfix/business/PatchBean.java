/*
 * Plain data holder describing one patch: download URL, timestamp, two fix flags, version strings
 * and channel. The public fields are filled either one by one after the no-argument constructor or
 * all at once through the seven-argument one.
 */
package com.priberix.dmhotfix.business;

public class PatchBean {
    public String patchUrl;
    public long patchTimestamp;
    public boolean forceFix;
    public boolean installFix;
    public String gitVersion;
    public String patchVersion;
    public String channel;

    public PatchBean() {

    }

    public PatchBean(String patchUrl, long patchTimestamp, boolean forceFix, boolean installFix, String gitVersion, String patchVersion, String channel) {
        this.patchUrl = patchUrl;
        this.patchTimestamp = patchTimestamp;
        this.forceFix = forceFix;
        this.installFix = installFix;
        this.gitVersion = gitVersion;
        this.patchVersion = patchVersion;
        this.channel = channel;
    }
}
