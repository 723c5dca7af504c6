/*
 * A home-page tile that shows a network image with an optional title and is one fifth of the
 * screen width wide. The image height keeps the aspect ratio of the function picture dimens.
 * setData stores the config and business info, and the click handler hands both to
 * HomePageGotoManager.handleGoto.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.http.NetImageView;

public class HomePageNetImageView extends FrameLayout implements View.OnClickListener {

    private FrameLayout.LayoutParams layoutParams;
    private IndexConfigPo indexConfig;
    private BusinessInfo businessInfo;
    @Bind(R.id.listview_item_image_icon)
    NetImageView netImageView;
    @Bind(R.id.tv_title)
    TextView tvTitle;


    public HomePageNetImageView(Context context) {
        super(context);
        inflate(context, R.layout.homepage_listview_item_imageview, this);
        ButterKnife.bind(this);
        // Example: on a 1080px-wide screen the width is 216; with picture dimens of 150 by 120 the
        // height is 120 × 216 / 150 = 172.8, truncated to 172.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int nivWidth = screenWidth / 5;
        int picWidth = getResources().getDimensionPixelSize(R.dimen.home_function_pic_width);
        int picHeight = getResources().getDimensionPixelSize(R.dimen.home_function_pic_height);
        int nivHeight = scaleHeight(picWidth, picHeight, nivWidth);
        // Kept so setData can request the image at the same size.
        layoutParams = new FrameLayout.LayoutParams(nivWidth, nivHeight);

        ViewSizeHelper.setSize(netImageView, layoutParams.width, layoutParams.height);
    }


    /**
     * data must be non-null, since its image URL is read right away.
     */
    public void setData(IndexConfigPo data, BusinessInfo businessInfo) {
        this.indexConfig = data;
        this.businessInfo = businessInfo;

        netImageView.setScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        netImageView.setImageUrl(data.spImgUrl, layoutParams.width, layoutParams.height);

        // Title visibility changes only when additional and its title are both present; otherwise
        // the previous state stays.
        if (this.indexConfig.additional != null && this.indexConfig.additional.title != null) {
            if (this.indexConfig.additional.showTitle) {
                tvTitle.setVisibility(VISIBLE);
                tvTitle.setText(indexConfig.additional.title);
            } else {
                tvTitle.setVisibility(GONE);
            }
        }

        this.setOnClickListener(this);
    }

    /**
     * Returns maxHeight scaled by curMaxWidth / maxWidth, computed in double and truncated toward
     * zero.
     */
    protected synchronized int scaleHeight(int maxWidth, int maxHeight, int curMaxWidth) {
        double realHeight = Double.valueOf(maxHeight) * curMaxWidth / maxWidth;
        return Double.valueOf(realHeight).intValue();
    }

    @Override
    public void onClick(View v) {
        HomePageGotoManager.getInstance().handleGoto(indexConfig, businessInfo);
    }

}
