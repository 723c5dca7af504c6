/*
 * Renders one home-page card from an IndexConfigPo: a title, a subtitle and an optional rounded
 * background image. A tap on the whole card becomes a navigation request. The constructor inflates
 * the layout, binds the three child views through ButterKnife and installs the click listener.
 * setData must run before any tap, because the listener reads the config that setData stores.
 * HomePageGotoManager receives both stored objects and handles the navigation.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

public class HomePageThreeOrFourCardItemView extends RelativeLayout {

    @BindView(R.id.item_background_image)
    GAImageView mBackgroundImageView;
    @BindView(R.id.item_view_title)
    TextView mTitle;
    @BindView(R.id.item_view_subtitle)
    TextView mSubtitle;

    /**
     * Set only by setData; the click listener reads it to decide whether a tap navigates.
     */
    private IndexConfigPo indexConfig;
    private BusinessInfo businessInfo;

    public HomePageThreeOrFourCardItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.homepage_three_or_four_card_item_view, this);
        ButterKnife.bind(this, this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A card with an empty resource ignores the tap, so a card with no target does
                // nothing.
                if (!TextUtils.isEmpty(indexConfig.resource)) {
                    HomePageGotoManager.getInstance().handleGoto(indexConfig, businessInfo);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setData(BusinessInfo businessInfo, IndexConfigPo indexConfig) {
        this.businessInfo = businessInfo;
        this.indexConfig = indexConfig;
        if (!TextUtils.isEmpty(indexConfig.firstTitle)) {
            // The asset font is loaded on every setData call that has a non-empty title. An empty
            // title only clears the text, so a typeface applied earlier stays on the view.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/FZZCHJW.TTF");
            mTitle.setTypeface(typeface);
            mTitle.setText(indexConfig.firstTitle);
        } else {
            mTitle.setText("");
        }
        if (!TextUtils.isEmpty(indexConfig.secondTitle)) {
            mSubtitle.setText(indexConfig.secondTitle);
        } else {
            mSubtitle.setText("");
        }
        if (!TextUtils.isEmpty(indexConfig.imgUrl)) {
            mBackgroundImageView.setVisibility(VISIBLE);
            // The image is drawn with corners of dp2px(8). An empty URL sets the view to GONE, so
            // it takes no space in the layout instead of leaving a blank area.
            mBackgroundImageView.setCornerImageUrl(indexConfig.imgUrl, AndroidUtil.dp2px(getContext(), 8));
        } else {
            mBackgroundImageView.setVisibility(GONE);
        }
    }
}
