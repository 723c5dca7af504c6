package com.symetor.framework.config;

/**
 * The hosts of the bank's servers (scheme://host[:port], no trailing slash). Each is a setting:
 * the system property named beside it, else "symetor.host", else this machine.
 */
public class CcbAddress {

    private static final String DEFAULT_HOST = "http://127.0.0.1";

    private static String host(String property) {
        return System.getProperty(property, System.getProperty("symetor.host", DEFAULT_HOST));
    }

    /** The net bank (symetor.host.ebs). */
    public static String getHOST_EBS() {
        return host("symetor.host.ebs");
    }

    /** The mobile bank (symetor.host.mbs). */
    public static String getHOST_MBS() {
        return host("symetor.host.mbs");
    }

    /** The web site (symetor.host.ccbcom). */
    public static String getHOST_CCBCOM() {
        return host("symetor.host.ccbcom");
    }

    /** The security proxy (symetor.host.security). */
    public static String getHostSecurity() {
        return host("symetor.host.security");
    }
}
