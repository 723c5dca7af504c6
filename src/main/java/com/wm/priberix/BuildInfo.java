/*
 * Static build metadata: a commit hash and two build time stamps.
 */
package com.wm.priberix;

public class BuildInfo {
public static String gitCommit = "56e55f9";
public static String buildTime = "20171128211140";
public static String buildTimestamp = "20171128210557";
}
