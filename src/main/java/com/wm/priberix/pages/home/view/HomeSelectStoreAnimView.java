/*
 * Full-screen overlay for the home store-selection animation. A cover fills everything below the
 * status bar and a 47 dp strip, and an 80 dp image sits centred on top. The constructor works out
 * the image size and builds both children, setImageUrl loads a circular image into the centre
 * view, and getContentView hands that image view to callers.
 */
package com.wm.priberix.pages.home.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.DensityUtils;

/**
 * 首页选择门店动画View
 */

public class HomeSelectStoreAnimView extends FrameLayout {
    private int imageWidth, imageHeight;
    private NetImageView imageView;

    public HomeSelectStoreAnimView(@NonNull Context context) {
        super(context);
        // The image size is computed before initView runs because the image's layout params read
        // these fields.
        imageWidth = DensityUtils.dpToPx(getContext(), 80);
        imageHeight = DensityUtils.dpToPx(getContext(), 80);
        initView();
    }

    private void initView() {
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The status bar height is counted only from KitKat on. Below that it is zero, so the
        // cover starts just 47 dp from the top.
        int statusBarHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? DensityUtils.getStatusBarHeight(getContext()) : 0;
        View topCoverView = new View(getContext());
        topCoverView.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        FrameLayout.LayoutParams coverLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The top margin leaves the status bar and a 47 dp strip uncovered above the cover, which
        // fills the rest of the overlay.
        coverLp.topMargin = statusBarHeight + DensityUtils.dpToPx(getContext(), 47);
        addView(topCoverView, coverLp);

        // 图片
        imageView = new NetImageView(getContext());
        imageView.setScaleType(ScalingUtils.ScaleType.FIT_XY);
        // Fixed 80 dp square centred in the full-screen frame, independent of the cover's margin.
        FrameLayout.LayoutParams imageViewLp = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        imageViewLp.gravity = Gravity.CENTER;
        addView(imageView, imageViewLp);
    }

    public void setImageUrl(String url) {
        // The circle style is set before the URL, so it is in place when the image is requested at
        // the stored 80 dp size.
        imageView.setCircle("#eeeeee", 0.0F, "#f5f5f5");
        imageView.setImageUrl(url, imageWidth, imageHeight);
    }

    public View getContentView() {
        return imageView;
    }
}
