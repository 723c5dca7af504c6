package com.wm.priberix;

/**
 * Stamps of the base package that hotfix patches apply to: its version, as reported with patch
 * events.
 */
public class BaseBuildInfo {
    public static String baseVersion = AppConfig.version;
}
