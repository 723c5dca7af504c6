package com.priberix.gacommon.base;

import android.content.Context;

import com.priberix.update.UpdateHelper;

/**
 * Where the downloaded resources live (the resource root, its zip, rn and json folders, the
 * charts and map files): the same places as com.priberix.update.UpdateHelper gives.
 */
public class ResourcePath {

    public static String getSourceDirPath(Context context) {
        return UpdateHelper.getSourceDirPath(context);
    }

    public static String getDownloadZipPath(Context context) {
        return UpdateHelper.getDownloadZipPath(context);
    }

    public static String getRnDirPath(Context context) {
        return UpdateHelper.getRnDirPath(context);
    }

    public static String getChartsPath(Context context) {
        return UpdateHelper.getChartsPath(context);
    }

    public static String getNetChartsPath(Context context) {
        return UpdateHelper.getNetChartsPath(context);
    }

    public static String getNetMapFilePath(Context context) {
        return UpdateHelper.getNetMapFilePath(context);
    }

    public static String getAvailableMapFilePath(Context context) {
        return UpdateHelper.getAvailableMapFilePath(context);
    }

    public static String getHostFilePath(Context context) {
        return UpdateHelper.getHostFilePath(context);
    }
}
