/*
 * Shows a brand promotion card in the search result header. init inflates the layout into this
 * view and binds its child views. updateBrandAd fills the name, logo, ad image, fan text and
 * follow button from a SearchBrandAd, or hides the card on null, and updateBrandFollow later
 * refreshes only the fan text and the follow button. The click listener set in updateBrandAd opens
 * the ad's link through GANavigator. Both update methods need init to have run, which each
 * constructor ensures.
 */
package com.priberix.category.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.category.R;
import com.priberix.category.R2;
import com.wm.priberix.business.dto.SearchBrandAd;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 品牌推广位
 */
public class SearchWareListHeaderBrandView extends FrameLayout {

    private LayoutInflater layoutInflater;

    @BindView(R2.id.mBrandAdLayout)
    View mBrandAdLayout;
    @BindView(R2.id.brand_logo)
    GAImageView mBrandAdLogo;
    @BindView(R2.id.brand_ad_img)
    GAImageView mBrandAdImg;
    @BindView(R2.id.tv_brand_name)
    TextView mBrandName;
    @BindView(R2.id.tv_brand_fans)
    TextView tvBrandFans;
    @BindView(R2.id.btFollow)
    BrandFollowButtonView btFollow;

    public SearchWareListHeaderBrandView(Context context) {
        super(context);
        init();
    }

    public SearchWareListHeaderBrandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchWareListHeaderBrandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates with this as the parent, so the layout's views become children here, and then binds
     * the annotated fields against this same view; every bound field is null until this has run.
     */
    public void init() {
        layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.view_search_warelist_header_brand, this);
        ButterKnife.bind(this, this);
    }

    /**
     * 更新品牌广告
     */
    public void updateBrandAd(final SearchBrandAd brandAdData) {
        if (brandAdData != null) {
            mBrandAdLayout.setVisibility(VISIBLE);
            mBrandName.setText(brandAdData.name);
            mBrandAdLogo.setCircleImageUrl(brandAdData.logo, "#e5e5e5", 1);
            mBrandAdImg.setCornerImageUrl(brandAdData.adImg, AndroidUtil.dp2px(getContext(), 6));
            // An empty or missing fan text hides the label instead of leaving a blank line;
            // updateBrandFollow applies the same rule.
            if (!StringUtil.isEmpty(brandAdData.followerNumText)) {
                tvBrandFans.setVisibility(VISIBLE);
                tvBrandFans.setText(brandAdData.followerNumText);
            } else {
                tvBrandFans.setVisibility(GONE);
            }
            btFollow.switchState(brandAdData.brandHouseId, brandAdData.isFollowing(), brandAdData.followText);
            // Each call installs a new listener that replaces the previous one, so a click uses
            // the most recent brandAdData; clicks with an empty link do nothing.
            mBrandAdLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (brandAdData != null && !StringUtil.isEmpty(brandAdData.link)) {
                        GANavigator.getInstance().forward(brandAdData.link);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // Only the inner card is hidden; the visibility of this view itself is left to the
            // caller.
            mBrandAdLayout.setVisibility(GONE);
        }
    }

    /**
     * 刷新关注状态
     */
    public void updateBrandFollow(String followHouseId, String followerNumText, boolean followState, String followText) {
        if (!StringUtil.isEmpty(followerNumText)) {
            tvBrandFans.setVisibility(VISIBLE);
            tvBrandFans.setText(followerNumText);
        } else {
            tvBrandFans.setVisibility(GONE);
        }
        btFollow.switchState(followHouseId, followState, followText);
    }
}
