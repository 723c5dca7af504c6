/*
 * Relays X5 page-load callbacks to registered listeners, passing the owning DmWebViewX5 in place
 * of the engine's view argument and converting X5 request, error, response and SSL types to the
 * compat or platform types that listeners take. Lifecycle and error notices go to every listener
 * after the default handling. URL overrides and request interception stop at the first listener
 * that claims the request. The listener set is locked on its own monitor when it changes, and
 * interception iterates a copy taken under that lock.
 */
package com.priberix.webview.webviewX5;

import android.graphics.Bitmap;
import android.net.Uri;

import com.priberix.webview.webview.IWebViewBaseClientListener;
import com.priberix.webview.webview.IWebViewClientListener;
import com.priberix.webview.webview.compat.ISslErrorHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class WebViewClientImpl extends WebViewClient {
    /**
     * Locked on its own monitor in addListener, removeListener and the interception copy; the
     * other callbacks iterate it directly.
     */
    private HashSet<IWebViewBaseClientListener> listeners = new HashSet<>();
    DmWebViewX5 webView;

    public WebViewClientImpl(DmWebViewX5 webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap facIcon) {
        // For start, finish, resource and error notices, the default handling runs before the
        // listeners.
        super.onPageStarted(webView, url, facIcon);
        for (IWebViewBaseClientListener listener: listeners) {
            listener.onPageStarted(this.webView, url, facIcon);
        }
    }


    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        for (IWebViewBaseClientListener listener: listeners) {
            listener.onPageFinished(this.webView, url);
        }
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
        for (IWebViewBaseClientListener listener: listeners) {
            listener.onLoadResource(this.webView, url);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        for (IWebViewBaseClientListener listener: listeners) {
            // The legacy error form carries no request, so listeners receive null for the headers.
            listener.onReceivedError(this.webView, errorCode, description, failingUrl, null);
        }
    }

    @Override
    public void onReceivedError(WebView webView, final WebResourceRequest request, final WebResourceError error) {
        super.onReceivedError(webView, request, error);
        for (IWebViewBaseClientListener listener: listeners) {
            // The error code, description text and URL are read from the X5 objects, so listeners
            // get the same five arguments as in the legacy form, here with the request headers
            // filled in.
            listener.onReceivedError(this.webView, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString(), request.getRequestHeaders());
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {

        for (IWebViewBaseClientListener listener: listeners) {
            // The string form passes the URL with a null request; the first listener that returns
            // true takes the navigation, and the engine default is skipped.
            if (listener.shouldOverrideUrlLoading(this.webView, url, null)) {
                return true;
            }
        }

        return super.shouldOverrideUrlLoading(webview, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, final WebResourceRequest request) {
        for (IWebViewBaseClientListener listener: listeners) {
            // The request form passes a null URL with an adapter. Each getter falls back when the
            // request is null: false for the flags, an empty method string and a new empty HashMap
            // for the headers.
            if (listener.shouldOverrideUrlLoading(this.webView, null, new com.priberix.webview.webview.compat.WebResourceRequest() {
                @Override
                public Uri getUrl() {
                    if (request != null) {
                        return request.getUrl();
                    }
                    return Uri.parse("");
                }

                @Override
                public boolean isForMainFrame() {
                    if (request != null) {
                        return request.isForMainFrame();
                    }
                    return false;
                }

                @Override
                public boolean isRedirect() {
                    if (request != null) {
                        return request.isRedirect();
                    }
                    return false;
                }

                @Override
                public boolean hasGesture() {
                    if (request != null) {
                        return request.hasGesture();
                    }
                    return false;
                }

                @Override
                public String getMethod() {
                    if (request != null) {
                        return request.getMethod();
                    }
                    return "";
                }

                @Override
                public Map<String, String> getRequestHeaders() {
                    if (request != null) {
                        return request.getRequestHeaders();
                    }
                    return new HashMap<>();
                }

            })) {
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(webview, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
        // The string form adds no interception and always defers to the engine.
        return super.shouldInterceptRequest(webView, s);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, final WebResourceRequest request) {
        // Listeners are copied under the lock so that the loop never walks the live set while
        // addListener or removeListener changes it.
        HashSet<IWebViewBaseClientListener> snapshot;
        synchronized (listeners) {
            snapshot = new HashSet<>(listeners);
        }
        for (IWebViewBaseClientListener listener: snapshot) {
            // Listeners see a null URL and the request adapter; the first non-null response is
            // used, and later listeners are not asked.
            com.priberix.webview.webview.compat.WebResourceResponse response = listener.shouldInterceptRequest(this.webView, null, new com.priberix.webview.webview.compat.WebResourceRequest() {
                @Override
                public Uri getUrl() {
                    if (request != null) {
                        return request.getUrl();
                    }
                    return Uri.parse("");
                }

                @Override
                public boolean isForMainFrame() {
                    if (request != null) {
                        return request.isForMainFrame();
                    }
                    return false;
                }

                @Override
                public boolean isRedirect() {
                    if (request != null) {
                        return request.isRedirect();
                    }
                    return false;
                }

                @Override
                public boolean hasGesture() {
                    if (request != null) {
                        return request.hasGesture();
                    }
                    return false;
                }

                @Override
                public String getMethod() {
                    if (request != null) {
                        return request.getMethod();
                    }
                    return "";
                }

                @Override
                public Map<String, String> getRequestHeaders() {
                    if (request != null) {
                        return request.getRequestHeaders();
                    }
                    return new HashMap<>();
                }

            });

            if (response != null) {
                // The compat response is rebuilt as an X5 WebResourceResponse from its mime type,
                // encoding, status code, reason phrase, headers and data stream.
                return new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getStatusCode(), response.getReasonPhrase(), response.getResponseHeaders(), response.getData());
            }
        }
        // Reached when the copied set is empty or no listener returned a response.
        return super.shouldInterceptRequest(webView, request);
    }

    @Override
    public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
        // The adapter passes proceed and cancel straight to the X5 handler, so the listeners
        // decide whether the connection continues.
        ISslErrorHandler compatSslErrorHandler = new ISslErrorHandler() {
            @Override
            public void proceed() {
                sslErrorHandler.proceed();
            }

            @Override
            public void cancel() {
                sslErrorHandler.cancel();
            }
        };

        // The X5 error's primary error code, certificate and URL are repacked into the platform
        // SslError that IWebViewClientListener expects.
        android.net.http.SslError platformSslError = new android.net.http.SslError(
                sslError.getPrimaryError(), sslError.getCertificate(), sslError.getUrl());

        boolean handled = false;
        // Only listeners that also implement IWebViewClientListener get the error, and every such
        // listener is called, not just the first one.
        for (IWebViewBaseClientListener listener: listeners) {
            if (listener instanceof IWebViewClientListener) {
                handled = true;
                ((IWebViewClientListener) listener).onReceivedSslError(this.webView, compatSslErrorHandler, platformSslError);
            }
        }
        // The super call runs only when no listener was given the handler.
        if (!handled) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    public void addListener(IWebViewBaseClientListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * The parameter is IWebViewClientListener, so only listeners of that type can be removed
     * through this method.
     */
    public void removeListener(IWebViewClientListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

}
