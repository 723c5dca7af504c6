/*
 * Shows a follow button whose background, icon and text colour depend on whether the brand house
 * is already followed. init inflates the layout, binds the three child views and shows the
 * not-following look. Callers then pass the real id, state and title through switchState. A click
 * hands the inverse of the stored state, together with the id, to BrandFollowUtil.
 */
package com.priberix.category.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.category.R;
import com.priberix.category.R2;
import com.wm.priberix.business.util.BrandFollowUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BrandFollowButtonView extends FrameLayout {
    LayoutInflater inflater;
    @BindView(R2.id.ll_bg)
    LinearLayout llBg;
    @BindView(R2.id.iv_icon)
    ImageView ivIcon;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    String mBrandHouseId;
    boolean mFollowing;

    public BrandFollowButtonView(Context context) {
        super(context);
        init(context);
    }

    public BrandFollowButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        inflate(context, R.layout.view_button_brand_follow, this);
        ButterKnife.bind(this, this);
        inflater = LayoutInflater.from(context);
        // Empty id and title, so the view starts in the not-following look with a click handler
        // already set.
        switchState("", false, "");
    }

    public void switchState(String brandHouseId, boolean following, String title) {
        mBrandHouseId = brandHouseId;
        mFollowing = following;
        // Both branches set the same title; only the background, icon and text colour differ.
        if (mFollowing) {
            llBg.setBackgroundResource(R.drawable.shape_f5f5f5_corner_13);
            ivIcon.setImageResource(R.drawable.icon_brand_followed);
            tvTitle.setTextColor(getResources().getColor(R.color.color_999999));
            tvTitle.setText(title);
        } else {
            llBg.setBackgroundResource(R.drawable.shape_ff680a_ff8a00_corner_13dp);
            ivIcon.setImageResource(R.drawable.icon_brand_follow);
            tvTitle.setTextColor(getResources().getColor(R.color.white));
            tvTitle.setText(title);
        }

        // A new listener is installed on each call; it reads mFollowing and mBrandHouseId when
        // clicked, so it uses the latest values passed here.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler for click instrumentation.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Passes the inverse of the stored state, so a brand that is not yet followed
                // sends true.
                BrandFollowUtil.forwardToBrandHouse(!mFollowing, mBrandHouseId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
