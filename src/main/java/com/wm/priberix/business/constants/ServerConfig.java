package com.wm.priberix.business.constants;

/**
 * The app's server settings. The API host is read once from the system property
 * {@code priberix.api.host} (e.g. http://127.0.0.1:8080), else the production host; set it, or
 * call {@link #setApiHost(String)}, before the first request class loads, since the URL
 * constants are joined when their classes initialize. The RSA keys and the pay sign key come
 * from the properties {@code priberix.rsa.publicKey}, {@code priberix.rsa.publicKeyAlt} and
 * {@code priberix.pay.signKey}; the build holds none of them.
 */
public class ServerConfig {
    public static final String PROPERTY_API_HOST = "priberix.api.host";
    private static final String DEFAULT_API_HOST = "https://appapi.shop.example";

    private static String apiHost = trimSlash(System.getProperty(PROPERTY_API_HOST, DEFAULT_API_HOST));

    private static String trimSlash(String host) {
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    public static String getApiHost() {
        return apiHost;
    }

    public static void setApiHost(String host) {
        apiHost = trimSlash(host);
    }

    /** Base of the app's JSON API. */
    public static String getApiUrl() {
        return apiHost + "/app";
    }

    /** Base of the hybrid (H5) pages that the web views open. */
    public static String getWebUrl() {
        return apiHost + "/web";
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
