/*
 * A fixed-height search bar for the home page that shows a hint text and, when tapped, records
 * tracking events and navigates to a search history route. setConfigPo stores the business and
 * config, refreshes the hint and background, and installs the click handler. It returns early when
 * given the config instance it already holds. The background is either a bitmap loaded
 * asynchronously from the config's URL or plain white. actionSearch reads both stored objects, and
 * any exception it meets is caught and only logged, so nothing navigates if those objects are
 * missing.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.ImageUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.tracking.HomeLayerEvent;
import com.wm.priberix.pages.main.Main;

public class HomePageSearchView extends RelativeLayout {
    private BusinessInfo businessInfo;
    private View rootView;
    private TextView searchText;
    private IndexConfigPo configPo;
    public HomePageSearchView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The height is fixed at 58dp converted to pixels, and the width fills the parent.
        LayoutParams layoutParams = new LayoutParams( LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(getContext(), 58));
        setLayoutParams(layoutParams);

        // With this view as the root, the layout's children attach directly to it, so the returned
        // view is this view itself.
        rootView = View.inflate(context, R.layout.homepage_search_view, this);
        searchText = (TextView)rootView.findViewById(R.id.tv_search);
    }
    public void setConfigPo(IndexConfigPo configPo,BusinessInfo businessInfo){
        // The check compares references, not contents. A new object with identical values still
        // triggers a full refresh, while the same instance changed in place is ignored.
        if (this.configPo == configPo){
            return;
        }
        this.businessInfo = businessInfo;
        this.configPo = configPo;
        // updateSearchText reads businessInfo, so the assignment above must come first.
        updateSearchText();
        setConfigBackground(configPo);
        // Each accepted config installs a fresh listener that replaces the previous one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                actionSearch();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void updateSearchText() {
        // The fixed default hint is used when there is no business info or its box text is null or
        // empty.
        if (businessInfo != null && !TextUtils.isEmpty(businessInfo.textInSearchBox)) {
            searchText.setText(businessInfo.textInSearchBox);
        } else {
            searchText.setText("搜索商品");
        }
    }

    public void actionSearch() {
        try {
            String url = "app://DMSearchHistoryPage?isGlobal=true&mDefaultBusiness="
                    + Integer.valueOf(businessInfo.searchDefaultScope) + "&isMultySearchType=3&mCountcurBussiness="
                    + businessInfo.businessCode + "&searchPos=1";
            // This changes the held config object itself, so orderNo stays 2 for any other reader
            // after the click.
            configPo.orderNo = 2;
            HomeLayerEvent event = new HomeLayerEvent((BasePage) Main.getInstance().getGANavigator().getTopPage(), configPo, "1",url);
            event.send();
            // The tracking event is sent before navigation, so it is recorded even if forwarding
            // fails.
            GANavigator.getInstance().forward(url);
            ThrdStatisticsAPI.onEvent(getContext(), "home_search_box");
        } catch (Exception e) {
            DMLog.d("HomePageSearchView", "actionSearch Exception:" + e);
        }
    }
    private void setConfigBackground(IndexConfigPo configPo) {
        // A bitmap is loaded only when the flag is on and the URL is non-empty; otherwise the
        // white fallback is used.
        if (configPo.showBgImg && !StringUtil.isEmpty(configPo.bgImgUrl)) {
            ImageUtils.loadBitmap(getContext(), configPo.bgImgUrl, new OnImageStateListener() {
                @Override
                public void onSuccess(Object obj) {
                    applyBitmap((Bitmap) obj);
                }

                @Override
                public void onError() {
                    setDrawableBackground(null);
                }

                private void applyBitmap(Bitmap bitmap) {
                    // If the result is null or recycled, nothing is applied and the previous
                    // background stays.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
                        setDrawableBackground(drawable);
                    }
                }
            });
        } else {
            setDrawableBackground(null);
        }
    }
    public void setDrawableBackground(final Drawable drawable) {
        // A null drawable means white, and setting it is posted to the view's queue so it runs
        // after the current work. A non-null drawable is applied immediately.
        if (drawable == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    setBackgroundColor(0xFFFFFFFF);
                }
            });

        } else {
            setBackground(drawable);
        }
    }
}
