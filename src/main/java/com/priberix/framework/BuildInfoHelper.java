/*
 * A lazily created singleton that holds the build values the application passes to init and
 * answers version questions from them. Version name and code come from the package manager when an
 * application context is available; otherwise they fall back to the init version or 0. Build time
 * and commit come from the generated BuildInfo class instead. Until init runs, every field is null
 * or 0 except buildType, which defaults to release.
 */
package com.priberix.framework;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.wm.priberix.BuildInfo;

/**
 * The build's identity as the application hands it in at start (PriberixApplication
 * .onBaseContextAttached): version, app keys, build type and channel. Release builds are those
 * whose build type is "release"; "debug" marks the developer-only builds.
 */
public class BuildInfoHelper {

    private static final String BUILD_TYPE_RELEASE = "release";
    private static final String BUILD_TYPE_DEBUG = "debug";

    /**
     * The holder class loads on the first getInstance call, so the instance is created then, and
     * JVM class initialisation makes that thread-safe.
     */
    private static class BuildInfoHelperHolder {
        private static final BuildInfoHelper instance = new BuildInfoHelper();
    }

    public static BuildInfoHelper getInstance() {
        return BuildInfoHelperHolder.instance;
    }

    private String buildVersion;
    private int appId;
    private String applicationIdSuffix;
    private String secretKey;
    /**
     * Defaults to release; init replaces it even with null, after which both type checks return
     * false.
     */
    private String buildType = BUILD_TYPE_RELEASE;
    private String numericAppId;
    private String appSecret;
    private String appToken;
    private String channelId;

    private BuildInfoHelper() {
    }

    /**
     * Assigns every field at once with no checks, and calling it again overwrites all values.
     */
    public void init(String buildVersion, int appId, String applicationIdSuffix, String secretKey, String buildType,
                     String numericAppId, String appSecret, String appToken, String channelId) {
        this.buildVersion = buildVersion;
        this.appId = appId;
        this.applicationIdSuffix = applicationIdSuffix;
        this.secretKey = secretKey;
        this.buildType = buildType;
        this.numericAppId = numericAppId;
        this.appSecret = appSecret;
        this.appToken = appToken;
        this.channelId = channelId;
    }

    /**
     * An exact, case-sensitive match, so "Release" counts as neither release nor debug.
     */
    public boolean isReleaseVersion() {
        return BUILD_TYPE_RELEASE.equals(buildType);
    }

    public boolean isOnlyDebugVersion() {
        return BUILD_TYPE_DEBUG.equals(buildType);
    }

    public String getBuildType() {
        return buildType;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getApiVersion() {
        return buildVersion;
    }

    public int getAppId() {
        return appId;
    }

    /**
     * Prefers the installed package's versionName; with no context or a failed lookup, the version
     * passed to init is returned instead.
     */
    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionName : buildVersion;
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // Gives 0 when the package cannot be read.
        return info != null ? info.versionCode : 0;
    }

    public String getBuildTime() {
        return BuildInfo.buildTime;
    }

    public String getGitCommitTime() {
        return BuildInfo.buildTimestamp;
    }

    public String getGitVersion() {
        return BuildInfo.gitCommit;
    }

    private PackageInfo getPackageInfo() {
        Context context = ContextHelper.getInstance().getApplicationContext();
        if (context == null) {
            return null;
        }
        try {
            // Flags of 0 ask only for basic package info; any failure, such as the name not being
            // found, yields null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
