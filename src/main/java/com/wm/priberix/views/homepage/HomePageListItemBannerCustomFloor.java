/*
 * A banner floor with a single screen-wide image. Its height comes from the group's
 * height-to-width ratio when one is set, and otherwise from the 375:150 scale. The clicked image
 * carries its config as a tag and hands the click to the base class's onItemClick.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.dealpicture.widget.GlideImageView;

import java.util.List;

public class HomePageListItemBannerCustomFloor extends HomePageListItemView implements
        View.OnClickListener {

    private GlideImageView bannerImage;
    private int imageWidth, imageHeight;

    public HomePageListItemBannerCustomFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        clearContent();
        imageWidth = screenWidth;
        // Initial height uses the default 375:150 scale against the screen width; setData may
        // change it later.
        imageHeight = scaleValue(375, 150, imageWidth);
        bannerImage = new GlideImageView(context);
        addContentView(bannerImage, new FrameLayout.LayoutParams(imageWidth, imageHeight));
    }

    public void setData(List<IndexConfigPo> list) {
        // A null or empty list leaves the previous image and listener untouched.
        if (list != null && list.size() > 0) {
            IndexConfigPo config = list.get(0);
            int bannerHeight;
            //组楼层的高度按配置的高宽比计算
            if (config.groupFeature != null && config.groupFeature.heightWideRatio > 0) {
                // For example, a 1080px width and a ratio of 0.5 give 540px; the cast truncates
                // any fraction.
                bannerHeight = (int) (imageWidth * config.groupFeature.heightWideRatio);
            } else {
                bannerHeight = scaleValue(375, 150, imageWidth);
            }
            // Runs before the image request so that imageHeight, which is passed to
            // displayWithSize, already holds the new height.
            setChildViewHeight(bannerHeight);
            bannerImage.setTag(config);
            bannerImage.displayWithSize(config.spImgUrl, imageWidth, imageHeight);
            bannerImage.setOnClickListener(this);
        }
    }

    private void setChildViewHeight(int height) {
        // An unchanged height skips the layout update.
        if (imageHeight == height) {
            return;
        }
        imageHeight = height;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bannerImage
                .getLayoutParams();
        layoutParams.height = imageHeight;
        bannerImage.setLayoutParams(layoutParams);
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onItemClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }
}
