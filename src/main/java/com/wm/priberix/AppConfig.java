package com.wm.priberix;

public class AppConfig {

	public static String channel = "";

	/**
	 * 构建类型
	 */
	public static String buildType = "release";

	public static String appKey = "";

	/**
	 * 版本号
	 */
	public static int versionCode = 4840;
	
	public static String version = "4.8.4";

	public static int appId = 1000;

	public static boolean enableLog = true;

	public static String secretKey = "";

	public static String numericAppId = BuildInfo.buildTime;

	public static String appSecret = "";

	public static String appToken = "";

	public static String buildVersion = "4.8.4";

	public static boolean isDebug;

	/** The build's source revision and its time (MainActivity records them); empty in this build. */
	public static String gitVersion = "";

	public static String gitCommitTime = "";
}
