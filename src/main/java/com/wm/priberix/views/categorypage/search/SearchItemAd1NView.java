/*
 * An ad tile in search results. bindData sets the image height to w and loads the ad picture with
 * 8dp rounded corners. It forwards image clicks to the caller's listener and shows the ad logo and
 * icon only when their URLs are non-empty. Everything after the height step reads
 * vo.searchAdvertisement. When that is null, only the scale type and height change, and the logo,
 * icon and click handler keep whatever an earlier bind left.
 */
package com.wm.priberix.views.categorypage.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.WareDetailSummary;

public class SearchItemAd1NView extends RelativeLayout {

    @BindView(R.id.niv)
    public GAImageView ivAd;

    @BindView(R.id.nivAdLogo)
    public GAImageView nivAdLogo;

    @BindView(R.id.nivAdIcon)
    public GAImageView nivAdIcon;

    public SearchItemAd1NView(Context context) {
        super(context);
        initView(context);
    }

    public SearchItemAd1NView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_search_item_ad_1n, this);
        ButterKnife.bind(this, this);
    }

    public void bindData(final WareDetailSummary vo, int w, final OnClickListener clickListener) {
        ivAd.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ViewGroup.LayoutParams layoutParams = ivAd.getLayoutParams();
        // Only the height is set from w; the width stays as the layout gives it.
        layoutParams.height = w;
        ivAd.setLayoutParams(layoutParams);

        if (vo.searchAdvertisement != null) {
            // Reads imgUrl, while SearchItemAd2NView reads imgUrlFor2n for the same slot.
            ivAd.setCornerImageUrl(vo.searchAdvertisement.imgUrl, AndroidUtil.dp2px(getContext(), 8));
            // The wrapper checks clickListener on each tap, so with a null listener the ad still
            // takes clicks but does nothing.
            ivAd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
            // Each badge is hidden with GONE when its URL is empty, so a reused tile does not keep
            // a logo or icon from a previous ad.
            if (!StringUtil.isEmpty(vo.searchAdvertisement.adLogo)) {
                nivAdLogo.setVisibility(VISIBLE);
                nivAdLogo.setNormalImageUrl(vo.searchAdvertisement.adLogo);
            } else {
                nivAdLogo.setVisibility(GONE);
            }
            if (!StringUtil.isEmpty(vo.searchAdvertisement.adIcon)) {
                nivAdIcon.setVisibility(VISIBLE);
                nivAdIcon.setNormalImageUrl(vo.searchAdvertisement.adIcon);
            } else {
                nivAdIcon.setVisibility(GONE);
            }
        }
    }
}
