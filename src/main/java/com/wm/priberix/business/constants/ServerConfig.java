package com.wm.priberix.business.constants;

import com.priberix.framework.network.http.Api;

/**
 * The business layer's server settings. The API host is the app's one host setting,
 * {@link Api#setHost(String)}; when the system property {@code priberix.api.host} (e.g.
 * http://127.0.0.1:8080) is set, it is handed to that setting as this class loads. Set the host
 * before the first request class loads, since the URL constants are joined when their classes
 * initialize. The RSA keys and the pay sign key come from the properties
 * {@code priberix.rsa.publicKey}, {@code priberix.rsa.publicKeyAlt} and {@code priberix.pay.signKey};
 * the build holds none of them.
 */
public class ServerConfig {
    public static final String PROPERTY_API_HOST = "priberix.api.host";

    static {
        String host = System.getProperty(PROPERTY_API_HOST);
        if (host != null && host.length() > 0) {
            Api.setHost(host);
        }
    }

    public static String getApiHost() {
        return Api.getHost();
    }

    public static void setApiHost(String host) {
        Api.setHost(host);
    }

    /** Base of the app's JSON API. */
    public static String getApiUrl() {
        return getApiHost() + "/app";
    }

    /** Base of the hybrid (H5) pages that the web views open. */
    public static String getWebUrl() {
        return getApiHost() + "/web";
    }

    /** Base of the union-pay hybrid pages; the callers append a #route. */
    public static String getUnionPayUrl() {
        return getWebUrl() + "/unionpay/index.html";
    }

    public static String getSysDictionaryUrl() {
        return getApiUrl() + "/sys/dictionary";
    }

    public static String getSaveBankUserInfoUrl() {
        return getApiUrl() + "/bank/saveUserInfo";
    }

    public static String getRsaPublicKey() {
        return System.getProperty("priberix.rsa.publicKey");
    }

    public static String getRsaPublicKeyAlt() {
        return System.getProperty("priberix.rsa.publicKeyAlt");
    }

    public static String getSignKey() {
        return System.getProperty("priberix.pay.signKey");
    }
}
