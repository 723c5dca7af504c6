/*
 * A theme recommendation card with a title, a subtitle and a single image. A tap records a click,
 * then opens either the theme aggregation page built from the current store ids or the theme's own
 * resource link. It also sends a home layer event carrying the card's position. setData supplies
 * every field the tap handler reads, so it must be called before any tap.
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

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.ThemeRecommendInfo;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.tracking.HomeLayerEvent;
import com.wm.priberix.pages.home.DMThemeRecommendPage;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;

public class HomePageThemeRecommendItemViewTwo extends RelativeLayout {
    @BindView(R.id.item_view_title)
    TextView mTitle;
    @BindView(R.id.item_view_subtitle)
    TextView mSubtitle;
    @BindView(R.id.item_view_image)
    GAImageView mImage;
    private BusinessInfo businessInfo;
    private ThemeRecommendInfo themeInfo;
    private IndexConfigPo configPo;
    private int position;

    public HomePageThemeRecommendItemViewTwo(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.homepage_theme_recommend_floor_item_view_two, this);
        ButterKnife.bind(this, this);

        // The listener is installed once and reads the fields at tap time, so it reflects the most
        // recent setData call.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A null or empty resource means there is no explicit target, so the aggregation
                // page is built from store and theme values.
                if (TextUtils.isEmpty(themeInfo.resource)) {
                    String pageStoreId = StoreManager.getInstance().getStoreId();
                    String pageVenderId = StoreManager.getInstance().getVenderId();
                    //主题聚合页
                    String url = "app://DMThemeRecommendPage?pageStoreId=" + pageStoreId
                            + "&pageVenderId=" + pageVenderId
                            + "&businessType=" + businessInfo.businessCode
                            + "&themeName=" + themeInfo.name
                            + "&themeId=" + themeInfo.id ;
                   // The URL is used only for tracking; navigation below passes the same values
                   // directly.
                   HomePageGotoManager.getInstance().trackClick(configPo,url,themeInfo.id,themeInfo.name);
                    DMThemeRecommendPage.actionToThemeRecommendPage(pageStoreId, pageVenderId, businessInfo.businessCode, themeInfo.name, themeInfo.id);
                } else {
                    String url = themeInfo.resource;
                    HomePageGotoManager.getInstance().trackClick(configPo,url,themeInfo.id,themeInfo.name);
                    // The resource is forwarded unchanged through the shared navigator.
                    HomePageGotoManager.getInstance().getNavigator().forward(themeInfo.resource);
                }
                // The event is sent after navigation in both branches, using the position stored
                // by setData.
                HomeLayerEvent event = new HomeLayerEvent((BasePage) Main.getInstance().getGANavigator().getTopPage(), configPo, "1",themeInfo,position);
                event.send();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The dp margins are converted to pixels; width and height are used as given.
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
        this.configPo  = configPo;
        this.position = position;

        mTitle.setText(themeInfo.name);
        mSubtitle.setText(themeInfo.subhead);
        // The image is set only when at least one URL exists; otherwise it keeps its previous
        // content.
        if (themeInfo.imgUrlList != null && themeInfo.imgUrlList.size() > 0) {
            int imageSize = AndroidUtil.dp2px(getContext(), 70);
            mImage.setNormalImageUrl(themeInfo.imgUrlList.get(0), imageSize, imageSize);
        }
    }

}
