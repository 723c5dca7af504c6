/*
 * A 65dp-tall grey list footer built entirely in code. It holds a loading animation and a "no more
 * items" text, both bottom-aligned and centered, and setChildVisible shows exactly one of the two.
 * It starts in the loading state.
 */
package com.wm.priberix.pages.home.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class ThemeRecommendFooterView extends RelativeLayout {
    private GAImageView loadingView;
    private TextView       hintView;

    public ThemeRecommendFooterView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        int height = AndroidUtil.dp2px(context, 65);
        setBackgroundColor(Color.parseColor("#f5f5f5"));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        // These params are set on the view itself with full width; a parent that adds this view
        // with its own params replaces them.
        setLayoutParams(params);

        loadingView = new GAImageView(context);
        loadingView.setLocalImageUrl(R.raw.common_loading_gray);
        int dp40 = AndroidUtil.dp2px(context, 40);
        LayoutParams loadingParams = new LayoutParams(dp40, dp40);
        loadingParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loadingParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The loading image sits 20dp above the bottom and the text 30dp, so the two share roughly
        // the same spot and only one is ever visible.
        loadingParams.bottomMargin = AndroidUtil.dp2px(getContext(), 20);
        addView(loadingView, loadingParams);

        hintView = new TextView(context);
        hintView.setTextColor(Color.parseColor("#999999"));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        hintView.setText("没有更多商品了");
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textParams.bottomMargin = AndroidUtil.dp2px(getContext(), 30);
        addView(hintView, textParams);

        // 默认显示加载状态
        setChildVisible(true);
    }

    /** 加载中(true)和没有更多商品(false) */
    public void setChildVisible(boolean isLoading) {
        // GONE is used instead of INVISIBLE, so the hidden child takes up no space.
        if (isLoading) {
            loadingView.setVisibility(VISIBLE);
            hintView.setVisibility(GONE);
        } else {
            loadingView.setVisibility(GONE);
            hintView.setVisibility(VISIBLE);
        }
    }

}
