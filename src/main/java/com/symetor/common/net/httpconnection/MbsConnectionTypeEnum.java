package com.symetor.common.net.httpconnection;

import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * The bank's connection channels; each keeps its own session cookies.
 */
public enum MbsConnectionTypeEnum {
    /** The mobile bank's own servers (the default). */
    CONNECTION_MBS,
    /** The net bank. */
    CONNECTION_CCBNETBANK,
    /** The web site. */
    CONNECTION_CCBWEBSITE;

    final CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
}
