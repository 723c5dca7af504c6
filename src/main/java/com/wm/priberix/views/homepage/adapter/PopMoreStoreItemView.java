/*
 * A store tile that shows a logo image, a title and a cover overlay, and opens the bound entry
 * through HomePageGotoManager when tapped. All sizes in initView derive from a fifth of the width
 * from getWidthMinus. setData fills the image and title, and flipToData swaps content halfway
 * through a flip around the X axis while the cover dims and then clears. The style given at
 * construction only decides which corner of the logo, if any, is rounded.
 */
package com.wm.priberix.views.homepage.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.base.ImageCornerType;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.views.homepage.HomePageGotoManager;

public class PopMoreStoreItemView extends RelativeLayout {
        public GAImageView image;
        private LinearLayout storeLayout;
        private View coverView;
        private TextView title;
        private RelativeLayout coverLayout;
        private int cornerRadius;
        /**
         * The bound item; it stays null until setData, and taps do nothing while it is null.
         */
        private IndexConfigPo data;
        /**
         * Only loadImage reads this, so assigning it after initView in the constructor is early
         * enough.
         */
        private int style;
        private int imageSize;


    public PopMoreStoreItemView(Context context , int style) {
        super(context);
        initView();
        this.style = style;
    }

    private void initView() {
        inflate(getContext(), R.layout.item_view_pop_more_store, this);
        image = (GAImageView) findViewById(R.id.im_item_pop_more);
        title = (TextView) findViewById(R.id.tv_item_pop_more_title);
        storeLayout = (LinearLayout) findViewById(R.id.item_store_layout);
        coverView = findViewById(R.id.cover_view);
        coverLayout = (RelativeLayout) findViewById(R.id.ll_cover_layout);
        cornerRadius = AndroidUtil.dp2px(getContext() , 8);

        // For example, if getWidthMinus(21) returns 1080, each side is 216 px.
        imageSize = ScreenDimens.getInstance().getWidthMinus(21) / 5;

        RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
        coverParams.width = imageSize;
        // The cover container and the cover view are as wide as the image and 30dp taller; the
        // store layout below is kept square.
        coverParams.height = imageSize + AndroidUtil.dp2px(getContext(), 30);
        coverLayout.setLayoutParams(coverParams);

        RelativeLayout.LayoutParams coverViewParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
        coverViewParams.width = imageSize;
        coverViewParams.height = imageSize + AndroidUtil.dp2px(getContext(), 30);
        coverView.setLayoutParams(coverViewParams);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) storeLayout.getLayoutParams();
        params.width = imageSize;
        params.height = imageSize;
        storeLayout.setLayoutParams(params);

        // A tap hands the bound data to HomePageGotoManager; the NBSActionInstrumentation calls
        // bracket the click.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (data != null){
                    HomePageGotoManager.getInstance().handleGotoCurrentStore(data);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });


    }

    public void setData(IndexConfigPo data) {
        this.data = data;
        // Requires non-null data. The title prefers the first coupon, then the first promotion,
        // and falls back to udfText only when both lists are null or empty.
        loadImage(data.storeLogo);
        if (data.coupons != null && data.coupons.size() > 0){
            title.setText(data.coupons.get(0));
        }else if (data.promotions != null && data.promotions.size() > 0 ){
            title.setText(data.promotions.get(0));
        }else {
            title.setText(data.udfText);
        }

    }

    public void flipToData(final IndexConfigPo data) {
        // First half of the flip: rotate from 0 to 90 degrees about X over 500 ms while the cover
        // fades in to 0.4 alpha.
        ObjectAnimator animator01 = ObjectAnimator.ofFloat(this, View.ROTATION_X, 0f, 90f).setDuration(500);
        ObjectAnimator animator02 = ObjectAnimator.ofFloat(coverView , View.ALPHA , 0f , 0.4f).setDuration(500);

        animator01.start();
        animator02.start();
        animator01.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                PopMoreStoreItemView.this.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                PopMoreStoreItemView.this.setClickable(true);
                PopMoreStoreItemView.this.setData(data);
                ObjectAnimator animator11 = ObjectAnimator.ofFloat(PopMoreStoreItemView.this, View.ROTATION_X, -90f, 0f).setDuration(500);
                ObjectAnimator animator12 = ObjectAnimator.ofFloat(coverView , View.ALPHA , 0.4f , 0f).setDuration(500);
                animator11.start();
                animator12.start();
            }
        });


    }

    private void loadImage(String url) {

        // Style 0 rounds the top-left corner and style 4 the top-right; any other style draws a
        // square-cornered image at imageSize by imageSize.
        if (style == 0) {
            image.setCornerImageUrl(url, imageSize, imageSize, cornerRadius, ImageCornerType.LEFTTOP);
        } else if (style == 4) {
            image.setCornerImageUrl(url, imageSize, imageSize, cornerRadius, ImageCornerType.RIGHTTOP);
        } else {
            image.setNormalImageUrl(url,imageSize, imageSize);
        }



    }
}
