/*
 * Builds one round store logo for the home nav bar's store switcher. It has one of two looks,
 * chosen by setImageStyle: a large logo over a shadow, or a small faded logo under a thin oval
 * ring. setImageStyle creates the image view and fixes the pixel size that setImageUrl later
 * passes to the circle loader, so it must run before setImageUrl.
 */
package com.wm.priberix.pages.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class HomeNavBarStoreItemView extends FrameLayout {
    /**
     * Pixel size of the logo, set by setImageStyle and reused by setImageUrl: 30dp for the large
     * style, 25dp for the small one.
     */
    private int mImageWidth;
    private int mImageHeight;

    private GAImageView mImageView;

    public HomeNavBarStoreItemView(Context context) {
        super(context);
    }

    public void setImageStyle(boolean single) {
        if (single) {
            mImageWidth = AndroidUtil.dp2px(getContext(), 30);
            mImageHeight = AndroidUtil.dp2px(getContext(), 30);

            // The 35dp shadow is added first so it draws under the 30dp logo, which sits 1dp right
            // and 2dp down on it.
            ImageView shadowView = new ImageView(getContext());
            shadowView.setImageResource(R.drawable.ic_home_nav_bar_store_shadow);

            LayoutParams shadowParams = new LayoutParams(
                    AndroidUtil.dp2px(getContext(), 35),
                    AndroidUtil.dp2px(getContext(), 35));
            addView(shadowView, shadowParams);

            mImageView = new GAImageView(getContext());

            LayoutParams imageParams = new LayoutParams(
                    mImageWidth,
                    mImageHeight);
            imageParams.leftMargin = AndroidUtil.dp2px(getContext(), 1);
            imageParams.topMargin = AndroidUtil.dp2px(getContext(), 2);
            addView(mImageView, imageParams);
        } else {
            mImageWidth = AndroidUtil.dp2px(getContext(), 25);
            mImageHeight = AndroidUtil.dp2px(getContext(), 25);
            mImageView = new GAImageView(getContext());

            LayoutParams imageParams = new LayoutParams(
                    mImageWidth,
                    mImageHeight);
            imageParams.gravity = Gravity.CENTER;
            addView(mImageView, imageParams);

            // Added after the logo and sharing its centered 25dp params, so the 1-pixel oval
            // stroke draws over the logo's edge.
            View shapeView = new View(getContext());
            shapeView.setBackground(getShapeDrawable());
            addView(shapeView, imageParams);

            // Only the small style is faded; the large style keeps full alpha.
            mImageView.setAlpha(0.5f);
        }
    }

    private GradientDrawable getShapeDrawable() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setStroke(1, Color.parseColor("#eeeeee"));
        return gd;
    }

    public void setImageUrl(String url) {
        mImageView.setCircleImageUrl(url, mImageWidth, mImageHeight);
    }
}
