/*
 * Brand advertisement header. bindBrandAd fills the logo, ad image, name, follower text and follow
 * button, and makes the whole area open the ad link through GANavigator; a null ad hides the area.
 * bindFollow later refreshes only the follower text and the follow button.
 */
package com.wm.priberix.views.categorypage.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BrandFollowVo;
import com.wm.priberix.business.dto.SearchBrandAd;
import com.wm.priberix.views.categorypage.waredetail.BrandFollowButtonView;

public class SearchWareListHeaderBrandView extends FrameLayout {

    @BindView(R.id.mBrandAdLayout)
    View mBrandAdLayout;
    @BindView(R.id.brand_logo)
    GAImageView mBrandAdLogo;
    @BindView(R.id.brand_ad_img)
    GAImageView mBrandAdImg;
    @BindView(R.id.tv_brand_name)
    TextView mBrandName;
    @BindView(R.id.tv_brand_fans)
    TextView tvBrandFans;
    @BindView(R.id.bt_follow)
    BrandFollowButtonView btFollow;

    private LayoutInflater inflater;

    public SearchWareListHeaderBrandView(Context context) {
        super(context);
        init();
    }

    public SearchWareListHeaderBrandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchWareListHeaderBrandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_search_warelist_header_brand, this);
        ButterKnife.bind(this, this);
    }



    /**
     * A new click listener replaces the old one on each bind and captures this brandAd, so a click
     * always follows the most recently bound link.
     */
    public void bindBrandAd(final SearchBrandAd brandAd) {
        if (brandAd != null) {
            mBrandAdLayout.setVisibility(VISIBLE);
            mBrandName.setText(brandAd.name);
            mBrandAdLogo.setCircleImageUrl(brandAd.logo, "#e5e5e5", 1);
            mBrandAdImg.setCornerImageUrl(brandAd.adImg, AndroidUtil.dp2px(getContext(), 6));
            // The follower line is shown only when its text is non-empty, and is otherwise removed
            // from the layout.
            if(!StringUtil.isEmpty(brandAd.followerNumText)){
                tvBrandFans.setVisibility(VISIBLE);
                tvBrandFans.setText(brandAd.followerNumText);
            }else {
                tvBrandFans.setVisibility(GONE);
            }

            btFollow.bind(brandAd.brandHouseId, brandAd.isFollowing(), brandAd.followText);


            mBrandAdLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // An empty link makes the click do nothing.
                    if (brandAd != null && !StringUtil.isEmpty(brandAd.link)){
                        GANavigator.getInstance().forward(brandAd.link);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // Only the visibility changes; the earlier click listener and contents stay attached
            // to the hidden area.
            mBrandAdLayout.setVisibility(GONE);
        }
    }

    /**
     * A null brandFollow leaves everything as it was. The brand id comes from the caller rather
     * than from the follow object.
     */
    public void bindFollow(String brandHouseId, BrandFollowVo brandFollow) {
        if(brandFollow != null) {
            if(!StringUtil.isEmpty(brandFollow.followerNumText)){
                tvBrandFans.setVisibility(VISIBLE);
                tvBrandFans.setText(brandFollow.followerNumText);
            }else {
                tvBrandFans.setVisibility(GONE);
            }
            btFollow.bind(brandHouseId, brandFollow.isFollowing(), brandFollow.followText);
        }
    }
}
