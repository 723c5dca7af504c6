/* Stand-in for the Tencent X5 web SDK (com.tencent.smtt), which no registry serves: the X5 types hand on to the platform
   WebView (android.webkit), which does the work. */
package com.tencent.smtt.sdk;

public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    private android.webkit.CookieManager platform() {
        return android.webkit.CookieManager.getInstance();
    }

    public void setAcceptCookie(boolean accept) {
        platform().setAcceptCookie(accept);
    }

    public void setCookie(String url, String value) {
        platform().setCookie(url, value);
    }

    @SuppressWarnings("deprecation")
    public void removeSessionCookie() {
        platform().removeSessionCookie();
    }

    public void flush() {
        platform().flush();
    }
}
