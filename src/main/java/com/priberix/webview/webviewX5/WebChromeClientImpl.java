/*
 * Fans X5 chrome callbacks out to registered listeners, passing the owning DmWebViewX5 in place of
 * the engine's view argument and wrapping the engine's dialog results in compat types. For alert,
 * confirm and prompt, listeners are asked one after another until one returns true, and the
 * default handling runs only if none does. Progress reaches every listener before the default.
 * Titles reach only listeners that also implement IWebChromeClientListener, after the default.
 */
package com.priberix.webview.webviewX5;

import com.priberix.webview.webview.IWebChromeBaseClientListener;
import com.priberix.webview.webview.IWebChromeClientListener;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.HashSet;

public class WebChromeClientImpl extends WebChromeClient {
    /**
     * This is the view handed to listeners; each callback ignores its own WebView parameter and
     * passes this one instead.
     */
    DmWebViewX5 webView;

    public WebChromeClientImpl(DmWebViewX5 webView) {
        this.webView = webView;
    }

    /**
     * Because this is a HashSet, adding the same listener twice keeps one entry, and the call
     * order does not follow the order of registration.
     */
    private HashSet<IWebChromeBaseClientListener> listeners = new HashSet<>();

    @Override
    public boolean onJsAlert(final WebView webView, final String url, final String message, final JsResult result) {
        for (IWebChromeBaseClientListener iWebChromeBaseClientListener : listeners) {
            // The wrapper forwards cancel and confirm to the engine's result and does nothing if
            // that result is null. Returning true ends the loop and skips super, which leaves the
            // dialog to be completed by the listener through this wrapper.
            boolean ret = iWebChromeBaseClientListener.onJsAlert(this.webView, url, message, new com.priberix.webview.webview.compat.JsResult() {
                @Override
                public void cancel() {
                    if (result != null) {
                        result.cancel();
                    }
                }

                @Override
                public void confirm() {
                    if (result != null) {
                        result.confirm();
                    }
                }
            });
            if (ret) {
                return true;
            }
        }
        // Reached only when the set is empty or every listener returned false.
        return super.onJsAlert(webView, url, message, result);
    }

    @Override
    public boolean onJsConfirm(final WebView webView, final String url, final String message, final JsResult result) {
        for (IWebChromeBaseClientListener iWebChromeBaseClientListener : listeners) {
            boolean ret = iWebChromeBaseClientListener.onJsConfirm(this.webView, url, message, new com.priberix.webview.webview.compat.JsResult() {
                @Override
                public void cancel() {
                    if (result != null) {
                        result.cancel();
                    }
                }

                @Override
                public void confirm() {
                    if (result != null) {
                        result.confirm();
                    }
                }
            });
            if (ret) {
                return true;
            }
        }
        return super.onJsConfirm(webView, url, message, result);
    }


    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        for (IWebChromeBaseClientListener listener : listeners) {
            listener.onProgressChanged(this.webView, newProgress);
        }
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public boolean onJsPrompt(final WebView webView, final String url, final String message, final String defaultValue, final JsPromptResult result) {
        for (IWebChromeBaseClientListener iWebChromeBaseClientListener : listeners) {
            // The prompt wrapper adds confirm(value), which hands the text chosen by the listener
            // back to the page.
            boolean ret = iWebChromeBaseClientListener.onJsPrompt(this.webView, url, message, defaultValue, new com.priberix.webview.webview.compat.JsPromptResult() {
                @Override
                public void confirm(String value) {
                    if (result != null) {
                        result.confirm(value);
                    }
                }

                @Override
                public void cancel() {
                    if (result != null) {
                        result.cancel();
                    }
                }

                @Override
                public void confirm() {
                    if (result != null) {
                        result.confirm();
                    }
                }
            });
            if (ret) {
                return true;
            }
        }
        return super.onJsPrompt(webView, url, message, defaultValue, result);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        // Unlike progress, the default title handling runs first and the listeners after it.
        super.onReceivedTitle(webView, title);
        for (IWebChromeBaseClientListener listener : listeners) {
            if (listener instanceof IWebChromeClientListener) {
                ((IWebChromeClientListener) listener).onReceivedTitle(this.webView, title);
            }
        }
    }


    /**
     * Listeners are stored by equals and hashCode, so a duplicate add has no effect and
     * removeListener needs an equal object.
     */
    public void addListener(IWebChromeBaseClientListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IWebChromeBaseClientListener listener) {
        listeners.remove(listener);
    }
}
