package com.wm.priberix;

/**
 * Stamps of the base package that hotfix patches apply to: its version, as reported with patch
 * events.
 */
public class BaseBuildInfo {
    public static String baseVersion = AppConfig.version;
    public static String d = BuildInfo.buildTime, e = BuildInfo.buildTimestamp, f = BuildInfo.gitCommit; // build time, commit time, commit (the about page's build dialog)
}
