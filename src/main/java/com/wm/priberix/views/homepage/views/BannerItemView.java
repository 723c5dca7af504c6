/*
 * Shows one banner image with optional ad logo and ad icon overlays, all built in code. The
 * constructor lays out the image at the height for type 19. setData recomputes the height from the
 * entry's ratio or type, then loads the image with rounded corners. The icon's left offset depends
 * on whether the logo is shown, so the logo's visibility is set before the icon's.
 */
package com.wm.priberix.views.homepage.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.dealpicture.widget.GlideImageView;

public class BannerItemView extends RelativeLayout {

    /**
     * Static, and set once by the first constructor, so all instances use the pixel size of 1 dp
     * from the first context they were built with.
     */
    private static int dpUnit = 0;

    private Context context;
    private GAImageView image;
    private GlideImageView adLogoView;
    private GlideImageView adIconView;

    private int imageWidth;

    private int imageHeight;

    private int cornerRadius;

    /**
     * Compact banners take their width from getWidthMinus(38) instead of 20 and get no right
     * margin.
     */
    private boolean compact;

    public BannerItemView(Context context, boolean compact) {
        super(context);
        this.context = context;
        if (dpUnit == 0) {
            dpUnit = AndroidUtil.dp2px(context, 1);
        }
        this.compact = compact;
        initLayout();
    }

    public void initLayout() {
        int type = 19;
        if (compact) {
            imageWidth = ScreenDimens.getInstance().getWidthMinus(38);
        } else {
            imageWidth = ScreenDimens.getInstance().getWidthMinus(20);
        }
        // The initial height assumes type 19; setData replaces it once the real type or ratio is
        // known.
        this.imageHeight = heightForType(type);
        this.cornerRadius = dpUnit * 8;
        LayoutParams imageParams = new LayoutParams(imageWidth, imageHeight);
        imageParams.leftMargin = dpUnit * 10;
        if (!compact) {
            imageParams.rightMargin = dpUnit * 10;
        }
        imageParams.topMargin = dpUnit * 2;
        imageParams.bottomMargin = dpUnit * 5;
        image = new GAImageView(context);
        addView(image, imageParams);

        adLogoView = new GlideImageView(context);
        // The logo is a 14 dp square placed 15 dp from the left, so it ends at 29 dp, which is
        // where the icon starts when both are shown.
        LayoutParams logoParams = new LayoutParams(dpUnit * 14, dpUnit * 14);
        logoParams.addRule(ALIGN_PARENT_BOTTOM);
        logoParams.leftMargin = dpUnit * 15;
        logoParams.bottomMargin = dpUnit * 10;
        addView(adLogoView, logoParams);

        adIconView = new GlideImageView(context);
        LayoutParams iconParams = new LayoutParams(dpUnit * 40, dpUnit * 14);
        iconParams.addRule(ALIGN_PARENT_BOTTOM);
        iconParams.leftMargin = dpUnit * 29;
        iconParams.bottomMargin = dpUnit * 10;
        addView(adIconView, iconParams);
    }

    public void setData(IndexConfigPo config) {
        // A positive heightWideRatio wins over the type: for imageWidth 1000 and ratio 0.5 the
        // height is 500, and truncation drops any fraction. Without a ratio, the type table
        // decides.
        int height = config.groupFeature != null && config.groupFeature.heightWideRatio > 0
                ? Float.valueOf(imageWidth * config.groupFeature.heightWideRatio).intValue()
                : heightForType(config.type);
        setImageViewHeight(height);
        // setImageViewHeight has already updated imageHeight, so the image is requested at the new
        // height.
        image.setCornerImageUrl(config.spImgUrl,imageWidth,imageHeight,cornerRadius,R.drawable.framework_icon_default);
        if (!TextUtils.isEmpty(config.adLogo)) {
            adLogoView.setVisibility(View.VISIBLE);
            adLogoView.display(config.adLogo);
        } else {
            adLogoView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(config.adIcon)) {
            adIconView.setVisibility(View.VISIBLE);
            LayoutParams params = (LayoutParams) adIconView.getLayoutParams();
            // This reads the visibility set just above. With no logo, the icon moves left to 15 dp
            // and takes the logo's place.
            if (adLogoView.getVisibility() == View.VISIBLE) {
                params.leftMargin = dpUnit * 29;
            } else {
                params.leftMargin = dpUnit * 15;
            }
            adIconView.setLayoutParams(params);
            adIconView.display(config.adIcon);
        } else {
            adIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Heights follow fixed width-to-height pairs. For imageWidth 1000, type 19 gives 464, type 24
     * gives 323 and type 80 gives 308; any other type gives 0.
     */
    private int heightForType(int type) {
        if (type == 19) {
            return scaleHeight(355, 165, imageWidth);
        }

        if (type == 24) {
            return scaleHeight(355, 115, imageWidth);
        }

        if (type == 80) {
            return scaleHeight(337, 104, imageWidth);
        }

        return 0;
    }

    private void setImageViewHeight(int height) {
        // Returning on an unchanged height avoids resetting layout params, which would request
        // another layout pass.
        if (imageHeight == height) {
            return;
        }
        imageHeight = height;
        LayoutParams params = (LayoutParams) image.getLayoutParams();
        params.height = imageHeight;
        image.setLayoutParams(params);
    }

    public int scaleHeight(int originalWidth, int originalHeight, int width) {
        // Computes originalHeight * width / originalWidth in double and truncates toward zero.
        return Double.valueOf((double) originalHeight * Integer.valueOf(width).doubleValue()
                / Integer.valueOf(originalWidth).doubleValue()).intValue();
    }
}
