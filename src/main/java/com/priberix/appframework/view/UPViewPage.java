/*
 * Hosts a UPView tree as a navigator page and evaluates scripts through the shared JS engine. When
 * the page is about to be shown and its URL uses the "up" protocol, it starts an asynchronous view
 * load. The load callback makes the loaded root the page's only child, then measures the page and
 * lays it out at navigator size.
 */
package com.priberix.appframework.view;

import android.content.Context;
import android.util.DisplayMetrics;

import com.priberix.appframework.base.UPCallback;
import com.priberix.appframework.jsengine.JSObject;
import com.priberix.appframework.navigator.Navigator;
import com.priberix.appframework.navigator.Page;
import com.priberix.appframework.navigator.UrlDecoder;
import com.priberix.gacommon.base.UrlInfo;

public class UPViewPage extends Page implements DMEvaluateScript {

    private UPView rootUPView;


    public UPViewPage(Context context) {
        super(context);
    }

    @Override
    public String evaluateScript(String script) {
        JSObject result = UPView.getJSEngine().evaluate(script);
        // A null engine result is returned as null rather than as a string.
        return result == null ? null : result.toString();
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        loadUPView();
    }

    private void loadUPView()
    {
        // Once a root has been delivered the page keeps it, so later showings do not reload it.
        if (rootUPView == null) {
            UrlInfo urlInfo = UrlDecoder.decodeUrl(pageUrl);
            if (urlInfo != null && "up".equals(urlInfo.protocol)) {
                // The first four characters of the decoded path are dropped before loading.
                String urlPath = urlInfo.urlPath.substring(4);
                UPView.loadView(urlPath, new UPCallback<UPView>() {
                    @Override
                    public void callback(UPView rootView) {
                        rootUPView = rootView;
                        removeAllViews();
                        UPViewPage.this.addView(rootView);

                        int width = Navigator.getInstance().getWidth();
                        int height = Navigator.getInstance().getHeight();
                        // If the navigator reports no positive width or height, the display size
                        // is used instead.
                        if (width <= 0 || height <= 0) {
                            DisplayMetrics displayMetrics = UPViewPage.this.getResources().getDisplayMetrics();
                            width = displayMetrics.widthPixels;
                            height = displayMetrics.heightPixels;
                        }

                        // The page is measured and laid out explicitly, so the new tree gets its
                        // bounds at once.
                        UPViewPage.this.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

                        UPViewPage.this.layout(0, 0, width, height);
                    }
                });
            }
        }
    }
}
