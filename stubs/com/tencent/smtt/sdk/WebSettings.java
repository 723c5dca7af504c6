/* Stand-in for the Tencent X5 web SDK (com.tencent.smtt), which no registry serves: the X5 types hand on to the platform
   WebView (android.webkit), which does the work. */
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    public enum PluginState { ON, ON_DEMAND, OFF }

    public enum RenderPriority { NORMAL, HIGH, LOW }

    private final android.webkit.WebSettings mSettings;

    WebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    public void setJavaScriptEnabled(boolean flag) { mSettings.setJavaScriptEnabled(flag); }

    public void setLoadsImagesAutomatically(boolean flag) { mSettings.setLoadsImagesAutomatically(flag); }

    public boolean getLoadsImagesAutomatically() { return mSettings.getLoadsImagesAutomatically(); }

    public void setBlockNetworkImage(boolean flag) { mSettings.setBlockNetworkImage(flag); }

    public void setAllowFileAccess(boolean allow) { mSettings.setAllowFileAccess(allow); }

    public void setAllowContentAccess(boolean allow) { mSettings.setAllowContentAccess(allow); }

    @SuppressWarnings("deprecation")
    public void setAllowFileAccessFromFileURLs(boolean flag) { mSettings.setAllowFileAccessFromFileURLs(flag); }

    @SuppressWarnings("deprecation")
    public void setAllowUniversalAccessFromFileURLs(boolean flag) { mSettings.setAllowUniversalAccessFromFileURLs(flag); }

    public void setDomStorageEnabled(boolean flag) { mSettings.setDomStorageEnabled(flag); }

    @SuppressWarnings("deprecation")
    public void setDatabaseEnabled(boolean flag) { mSettings.setDatabaseEnabled(flag); }

    /** The platform WebView has no application cache any more: kept as a no-op. */
    public void setAppCacheEnabled(boolean flag) { }

    /** The platform no longer saves passwords: kept as a no-op. */
    public void setSavePassword(boolean save) { }

    /** Plugins are gone from the platform WebView: kept as a no-op. */
    public void setPluginState(PluginState state) { }

    /** The platform ignores render priorities: kept as a no-op. */
    public void setRenderPriority(RenderPriority priority) { }

    public void setUserAgentString(String ua) { mSettings.setUserAgentString(ua); }

    public String getUserAgentString() { return mSettings.getUserAgentString(); }

    public void setUseWideViewPort(boolean use) { mSettings.setUseWideViewPort(use); }

    public void setLoadWithOverviewMode(boolean overview) { mSettings.setLoadWithOverviewMode(overview); }

    public void setCacheMode(int mode) { mSettings.setCacheMode(mode); }

    public void setMixedContentMode(int mode) { mSettings.setMixedContentMode(mode); }

    public void setDefaultTextEncodingName(String encoding) { mSettings.setDefaultTextEncodingName(encoding); }
}
