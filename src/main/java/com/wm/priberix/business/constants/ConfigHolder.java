package com.wm.priberix.business.constants;

/**
 * A value kept for the app's run: the path of the last screenshot handled.
 */
public class ConfigHolder {
    public static String value = "";
}
