/*
 * Shows a follow button for a brand, styled by whether the brand is already followed. Construction
 * inflates the layout, binds the three child views and shows the unfollowed style with empty text.
 * bind then sets the brand, the state and the label. A click hands the opposite of the current
 * state and the brand id to BrandFollowUtil. The view does not change its own state; it shows a
 * new one only when bind is called again.
 */
package com.wm.priberix.views.categorypage.waredetail;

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

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.util.BrandFollowUtil;

public class BrandFollowButtonView extends FrameLayout {

    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    LayoutInflater inflater;

    String brandId;
    boolean followed;

    public BrandFollowButtonView(Context context) {
        super(context);
        init(context);
    }

    public BrandFollowButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The layout must be inflated into this view before ButterKnife.bind, which finds the
        // child views by id inside it.
        inflate(context, R.layout.view_button_brand_follow, this);
        ButterKnife.bind(this, this);
        inflater = LayoutInflater.from(context);

        // Gives the views a defined unfollowed look before any caller binds real data.
        bind("", false, "");
    }

    public void bind(String brandId, boolean followed, String text) {
        this.brandId = brandId;
        this.followed = followed;

        if (followed) {
            llBg.setBackgroundResource(R.drawable.shape_f5f5f5_corner_13);
            ivIcon.setImageResource(R.drawable.icon_brand_followed);
            tvTitle.setTextColor(getResources().getColor(R.color.color_999999));
            tvTitle.setText(text);
        } else {
            llBg.setBackgroundResource(R.drawable.shape_ff680a_ff8a00_corner_13dp);
            ivIcon.setImageResource(R.drawable.icon_brand_follow);
            tvTitle.setTextColor(getResources().getColor(R.color.white));
            tvTitle.setText(text);
        }

        // Each bind replaces the previous listener. The listener reads the fields at click time,
        // so it always uses the latest brand and state.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                BrandFollowUtil.forwardToBrandHouse(!BrandFollowButtonView.this.followed, BrandFollowButtonView.this.brandId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}
