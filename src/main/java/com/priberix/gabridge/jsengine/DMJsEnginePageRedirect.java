/*
 * Resolves a router page URL through UpdateHelper.getPixeJsUrl with the call's params.
 */
package com.priberix.gabridge.jsengine;

import android.content.Context;
import android.text.TextUtils;

import com.priberix.garouter.protocol.GAPageRedirect;
import com.priberix.update.UpdateHelper;

import java.util.Map;

public class DMJsEnginePageRedirect implements GAPageRedirect {
    private Context mContext;

    public DMJsEnginePageRedirect(Context context) {
        mContext = context;
    }

    @Override
    public String pageRedirectForUrl(String url, Map<String, Object> param) {
        String pageUrl = UpdateHelper.getPixeJsUrl(mContext, url, param);
        // The exact string "pixie:stop" means no page, so null is returned.
        if ("pixie:stop".equals(pageUrl)) {
            return null;
        }
        // A null or empty result falls back to the URL that was passed in.
        return TextUtils.isEmpty(pageUrl) ? url : pageUrl;
    }
}
