package com.priberix.gabridge.web;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.priberix.appframework.base.AndroidUtils;
import com.priberix.garouter.navigator.GANavigator;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * The web pages' client: links to the app's own pages (app://, rn://) open through the
 * navigator, and pages of the hosts the downloaded host map names are served from their local
 * copies (host → folder, a relative folder being under the downloaded h5 folder).
 */
public class WebViewClientImp extends WebViewClient {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Map<String, String> hostconfigMap = new HashMap<String, String>();

    protected Context mContext;
    protected GANavigator mNavigator;

    public WebViewClientImp(Context context, GANavigator navigator) {
        mContext = context;
        mNavigator = navigator;
    }

    public WebViewClientImp(Context context, GANavigator navigator, WebView webView) {
        this(context, navigator);
    }

    /**
     * Sets the host map: host name → local folder of its pages.
     */
    public static void setHostconfigMap(Map<?, ?> map) {
        synchronized (hostconfigMap) {
            hostconfigMap.clear();
            if (map != null) {
                for (Map.Entry<?, ?> e : map.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        hostconfigMap.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                    }
                }
            }
        }
    }

    /**
     * The local file serving the url, or null when its host is not mapped or the file is missing.
     */
    static File localFileFor(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String folder;
        synchronized (hostconfigMap) {
            folder = host == null ? null : hostconfigMap.get(host);
        }
        if (folder == null) {
            return null;
        }
        File dir = new File(folder);
        if (!dir.isAbsolute()) {
            Context context = AndroidUtils.getApplication();
            if (context == null) {
                return null;
            }
            dir = new File(context.getExternalFilesDir(null) + File.separator + "sourcedir"
                    + File.separator + "h5", folder);
        }
        String path = uri.getPath();
        if (TextUtils.isEmpty(path) || path.endsWith("/")) {
            path = (path == null ? "/" : path) + "index.html";
        }
        File file = new File(dir, path);
        try {
            String base = dir.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(base)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file.isFile() ? file : null;
    }

    /**
     * True when the url's page has a local copy.
     */
    public static boolean needInterceptToLocal(String url) {
        return localFileFor(url) != null;
    }

    /**
     * The object as JSON in UTF-8, or null for null.
     */
    public static byte[] getSerializedBytes(Object object) {
        if (object == null) {
            return null;
        }
        return new Gson().toJson(object).getBytes(UTF_8);
    }

    /**
     * The stream's bytes read as UTF-8 and written back, malformed sequences replaced.
     */
    public static InputStream utf8filte(InputStream in) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        } catch (IOException e) {
            // keep what was read
        }
        String text = new String(bytes.toByteArray(), UTF_8);
        return new ByteArrayInputStream(text.getBytes(UTF_8));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && (url.startsWith("app://") || url.startsWith("rn://")) && mNavigator != null) {
            mNavigator.forward(url);
            return true;
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        File file = localFileFor(url);
        if (file != null) {
            try {
                String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
                String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                return new WebResourceResponse(mime == null ? "text/html" : mime, "UTF-8", new FileInputStream(file));
            } catch (IOException e) {
                return super.shouldInterceptRequest(view, url);
            }
        }
        return super.shouldInterceptRequest(view, url);
    }
}
