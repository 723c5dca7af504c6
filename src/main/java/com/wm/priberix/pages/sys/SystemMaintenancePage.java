/*
 * A static check posts an empty JSON body to the maintain status endpoint. Only when the answer is
 * non-null, its status is 1 and a navigator was given does it forward to this page. The notice's
 * title and content travel URL-encoded as query parameters. onPageInit reads the public title and
 * content fields once, so they must be set before it runs, and later changes are not shown. The
 * page builds its own centred vertical layout of two text views in code, has no action bar and
 * ignores back.
 */
package com.wm.priberix.pages.sys;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.garouter.navigator.GANavigator;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.dto.SystemMaintenanceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shown over the main page while the system is under maintenance (the maintain status is 1): the
 * notice's title and text; back is disabled.
 */
public class SystemMaintenancePage extends BasePage {

    /**
     * Read only in onPageInit; null or empty shows as empty text, and the same holds for content.
     */
    public String title;
    public String content;

    private TextView mTitleView;
    private TextView mContentView;

    public SystemMaintenancePage(Context context) {
        super(context);
    }

    /** Asks for the maintain status; under maintenance, the page opens with the notice. */
    public static void actionToSysMaintenancePageIfNeeded(final GANavigator navigator) {
        RequestManager.getInstance().post(ApiEndpoints.MaintainUrls.getMaintainStatusUrl, "{}",
                SystemMaintenanceInfo.class, new RequestListener() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(Object body) {
                        // The null check on the next line also covers a missing body, so no page
                        // opens then.
                        SystemMaintenanceInfo info = (SystemMaintenanceInfo) body;
                        if (info != null && info.status == 1 && navigator != null) {
                            // Example: a title "A B&C" encodes to A+B%26C, so spaces or an
                            // ampersand in the notice cannot split the query string.
                            navigator.forward("app://SystemMaintenancePage?@jump=true&title=" + encode(info.title)
                                    + "&content=" + encode(info.content));
                        }
                    }

                    // A failed check opens nothing and is not retried here.
                    @Override
                    public void onError(String errorCode, String message) {
                    }
                });
    }

    /**
     * Null is encoded as an empty value, not as the text "null"; an encoding failure also yields
     * an empty value.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        mTitleView = new TextView(getContext());
        mTitleView.setTextSize(18);
        mContentView = new TextView(getContext());
        mContentView.setTextSize(14);
        layout.addView(mTitleView);
        layout.addView(mContentView);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitleView.setText(TextUtils.isEmpty(title) ? "" : title);
        mContentView.setText(TextUtils.isEmpty(content) ? "" : content);
    }

    @Override
    public View getActionBarView() {
        return null;
    }

    @Override
    public boolean onEnableBackPressed() {
        // Returning false keeps back from closing the notice.
        return false;
    }
}
