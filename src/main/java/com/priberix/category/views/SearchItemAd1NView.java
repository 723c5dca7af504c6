/*
 * A search-list advertisement cell: a rounded image with optional logo and icon badges. init
 * inflates the layout into this view and binds the three image fields. update then sets the image
 * height, loads the images from the ware's searchAdvertisement and forwards image taps to the
 * caller's listener.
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

public class SearchItemAd1NView extends RelativeLayout {

    /**
     * Both constructors inflate and bind at once, so update can be called right after
     * construction.
     */
    public SearchItemAd1NView(Context context) {
        super(context);
        init(context);
    }

    public SearchItemAd1NView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @BindView(R2.id.niv)
    public GAImageView ivAd;

    @BindView(R2.id.nivAdLogo)
    public GAImageView nivAdLogo;

    @BindView(R2.id.nivAdIcon)
    public GAImageView nivAdIcon;

    private void init(Context context) {
        inflate(context, R.layout.view_search_item_ad_1n, this);
        ButterKnife.bind(this, this);
    }

    /**
     * The height is applied before the advertisement check. A ware with no searchAdvertisement
     * still gets sized, but keeps the previous image, listener and badges.
     */
    public void update(WareDetailSummary ware, int height, final View.OnClickListener onClickListener) {
        this.ivAd.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams adLp = this.ivAd.getLayoutParams();
        adLp.height = height;
        this.ivAd.setLayoutParams(adLp);
        if (ware.searchAdvertisement != null) {
            // Corners are rounded by 8dp, converted to pixels for this screen.
            this.ivAd.setCornerImageUrl(ware.searchAdvertisement.imgUrl, AndroidUtil.dp2px(getContext(), 8));
            // The caller's listener is checked at click time, so passing null gives a tappable
            // image that does nothing.
            this.ivAd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                }
            });
            // 可能为空
            if (!StringUtil.isEmpty(ware.searchAdvertisement.adLogo)) {
                this.nivAdLogo.setVisibility(VISIBLE);
                this.nivAdLogo.setNormalImageUrl(ware.searchAdvertisement.adLogo);
            } else {
                this.nivAdLogo.setVisibility(GONE);
            }

            // Same rule as the logo: the icon shows with a non-empty URL and hides otherwise, so
            // inside this branch no earlier badge stays visible.
            if (!StringUtil.isEmpty(ware.searchAdvertisement.adIcon)) {
                this.nivAdIcon.setVisibility(VISIBLE);
                this.nivAdIcon.setNormalImageUrl(ware.searchAdvertisement.adIcon);
            } else {
                this.nivAdIcon.setVisibility(GONE);
            }
        }
    }
}
