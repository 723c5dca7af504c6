/*
 * Displays one search-result advertisement image at a height chosen by the caller, with optional
 * logo and icon badges. Construction inflates the layout and binds ivAd, nivAdLogo and nivAdIcon.
 * update then sizes the image. Only when the summary carries a searchAdvertisement does it load
 * that ad's image, install the click forwarder, and show or hide each badge depending on whether
 * its URL is empty.
 */
package com.priberix.category.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.category.R;
import com.priberix.category.R2;
import com.wm.priberix.business.dto.WareDetailSummary;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SearchItemAd2NView extends RelativeLayout {
    @BindView(R2.id.niv)
    public GAImageView ivAd;
    @BindView(R2.id.nivAdLogo)
    public GAImageView nivAdLogo;
    @BindView(R2.id.nivAdIcon)
    public GAImageView nivAdIcon;

    public SearchItemAd2NView(Context context) {
        super(context);
        init(context);
    }

    public SearchItemAd2NView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The layout must be inflated before ButterKnife.bind, because binding looks up the
        // required views inside this view and would fail if they were not there yet.
        inflate(context, R.layout.view_search_item_ad_2n, this);
        ButterKnife.bind(this, this);
    }

    public void update(WareDetailSummary summary, int height, final View.OnClickListener onClickListener) {
        ivAd.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Reuses the image's existing layout params and only overrides the height, so width and
        // other rules stay as the layout defines them; for example, a height of 300 gives a 300 px
        // tall image.
        ViewGroup.LayoutParams layoutParams = ivAd.getLayoutParams();
        layoutParams.height = height;
        ivAd.setLayoutParams(layoutParams);
        // Everything below depends on searchAdvertisement; when it is null, update stops after
        // setting the scale type and height.
        if (summary.searchAdvertisement != null) {
            // The second argument is 8 dp converted to pixels for the current screen.
            ivAd.setCornerImageUrl(summary.searchAdvertisement.imgUrlFor2n, AndroidUtil.dp2px(getContext(), 8));
            ivAd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // A null listener is tolerated: the click is still bracketed by the
                    // instrumentation calls but is forwarded nowhere.
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Each badge is shown only when its URL is non-empty and is explicitly set to GONE
            // otherwise, so a view updated again does not keep a badge from an earlier ad.
            if (!StringUtil.isEmpty(summary.searchAdvertisement.adLogo)) {
                nivAdLogo.setVisibility(VISIBLE);
                nivAdLogo.setNormalImageUrl(summary.searchAdvertisement.adLogo);
            } else {
                nivAdLogo.setVisibility(GONE);
            }
            if (!StringUtil.isEmpty(summary.searchAdvertisement.adIcon)) {
                nivAdIcon.setVisibility(VISIBLE);
                nivAdIcon.setNormalImageUrl(summary.searchAdvertisement.adIcon);
            } else {
                nivAdIcon.setVisibility(GONE);
            }
        }
    }
}
