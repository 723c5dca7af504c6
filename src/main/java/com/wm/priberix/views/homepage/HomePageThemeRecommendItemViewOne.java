/*
 * A theme recommendation card showing a title, a subtitle and two images. A tap records a click
 * through HomePageGotoManager, then opens either the theme aggregation page for the current store
 * or the theme's own resource link. setData stores the theme, business and config that the click
 * handler reads later, so it must be called before any tap.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.ThemeRecommendInfo;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.pages.home.DMThemeRecommendPage;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.views.GradientColorTextView;

public class HomePageThemeRecommendItemViewOne extends RelativeLayout {

    @BindView(R.id.item_view_image1)
    GAImageView mImage1;
    @BindView(R.id.item_view_image2)
    GAImageView mImage2;
    @BindView(R.id.item_view_title)
    GradientColorTextView mTitle;
    @BindView(R.id.item_view_subtitle)
    TextView mSubtitle;
    private BusinessInfo businessInfo;
    private ThemeRecommendInfo themeInfo;
    private IndexConfigPo configPo;
    private int position;

    public HomePageThemeRecommendItemViewOne(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.homepage_theme_recommend_floor_item_view_one, this);
        ButterKnife.bind(this, this);

        // The listener is installed once in the constructor and reads the fields at tap time, so
        // it always uses the latest setData values.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // TextUtils.isEmpty treats null as empty, so a missing resource also takes the
                // aggregation-page branch.
                if (TextUtils.isEmpty(themeInfo.resource)) {
                    // The store and vender ids are read from the StoreManager singleton at tap
                    // time, not when the data was bound.
                    String pageStoreId = StoreManager.getInstance().getStoreId();
                    String pageVenderId = StoreManager.getInstance().getVenderId();
                    //主题聚合页
                    String url = "app://DMThemeRecommendPage?pageStoreId=" + pageStoreId
                            + "&pageVenderId=" + pageVenderId
                            + "&businessType=" + businessInfo.businessCode
                            + "&themeName=" + themeInfo.name
                            + "&themeId=" + themeInfo.id;
                    // Here the URL serves only for tracking; actual navigation goes through
                    // actionToThemeRecommendPage with the same values.
                    HomePageGotoManager.getInstance().trackClick(configPo, url, themeInfo.id, themeInfo.name);
                    DMThemeRecommendPage.actionToThemeRecommendPage(pageStoreId, pageVenderId, businessInfo.businessCode, themeInfo.name, themeInfo.id);
                } else {
                    String url = themeInfo.resource;
                    HomePageGotoManager.getInstance().trackClick(configPo, url, themeInfo.id, themeInfo.name);
                    // The resource string is handed to the navigator exactly as received.
                    HomePageGotoManager.getInstance().getNavigator().forward(themeInfo.resource);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The margins are given in dp and converted to pixels. Width and height pass straight through,
     * so they must be pixels or the LayoutParams size constants.
     */
    public void setLayoutParams(int width, int height, int leftMargin, int topMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.leftMargin = AndroidUtil.dp2px(getContext(), leftMargin);
        layoutParams.topMargin = AndroidUtil.dp2px(getContext(), topMargin);
        setLayoutParams(layoutParams);
    }

    public void setData(int position, ThemeRecommendInfo themeInfo, BusinessInfo businessInfo, IndexConfigPo configPo) {
        this.themeInfo = themeInfo;
        this.businessInfo = businessInfo;
        this.configPo = configPo;
        this.position = position;

        mTitle.setText(themeInfo.name);
        mSubtitle.setText(themeInfo.subhead);
        // Both images need at least two URLs. With zero or one, neither image is updated and each
        // keeps whatever it showed before.
        if (themeInfo.imgUrlList != null && themeInfo.imgUrlList.size() > 1) {
            // Each image is requested at 70dp square, converted to pixels.
            int imageSize = AndroidUtil.dp2px(getContext(), 70);
            mImage1.setNormalImageUrl(themeInfo.imgUrlList.get(0), imageSize, imageSize);
            mImage2.setNormalImageUrl(themeInfo.imgUrlList.get(1), imageSize, imageSize);
        }
    }

}
