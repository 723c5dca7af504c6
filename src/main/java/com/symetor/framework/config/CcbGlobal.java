package com.symetor.framework.config;

/**
 * The bank module's version settings: its client version (system property "symetor.mbcVersion")
 * and the server environment it talks to ("symetor.versionType": e.g. UAT for the acceptance
 * servers; none: production).
 */
public class CcbGlobal {

    public static final String CCB_MBC_VERSION = System.getProperty("symetor.mbcVersion", "");

    public static boolean isCcbVersionTypeEqualsUAT() {
        return "UAT".equalsIgnoreCase(System.getProperty("symetor.versionType", ""));
    }
}
