package com.wm.priberix.shanyan;

/**
 * The app's id and key at the one-tap sign-in service. No key stands in the code: they come from the
 * settings priberix.shanyan.appId / priberix.shanyan.appKey (as ServerConfig's keys), "" when unset.
 */
public class ShanyanConfig {

    public static String getAppId() {
        return System.getProperty("priberix.shanyan.appId", "");
    }

    public static String getAppKey() {
        return System.getProperty("priberix.shanyan.appKey", "");
    }
}
