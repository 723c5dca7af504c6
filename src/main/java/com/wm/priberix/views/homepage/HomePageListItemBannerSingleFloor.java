/*
 * Shows one tappable banner image with rounded corners over an optional full-width background.
 * initView sizes the image to the 375:115 aspect with 10-unit side margins and 3-unit vertical
 * margins, and sizes the background to wrap it. setData uses only the first sub-config, resizes
 * both views when its ratio changes the height, loads the image, then loads the background.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.dealpicture.transform.RoundedCornerTransform;
import com.wm.priberix.dealpicture.widget.GlideImageView;

import java.util.List;

/**
 * 说明：单张图片
 */
public class HomePageListItemBannerSingleFloor extends HomePageListItemView implements View.OnClickListener {
  private GlideImageView bgImageView;
  private GlideImageView bannerImageView;
  private int bannerWidth, bgHeight, imageHeight, contentWidth;
  private int cornerRadius;

  public HomePageListItemBannerSingleFloor(Context context) {
    super(context);
    initView(context);
  }

  @Override
  protected void initView(Context context) {
    super.initView(context);
    clearContent();

    // 750 * 230
    contentWidth = screenWidth - onePx * 20;
    // This is the default height before data arrives; setData may replace it from the config
    // ratio.
    imageHeight = scaleValue(375, 115, contentWidth);
    cornerRadius = onePx * 8;
    // Adding back the 20 units of side margin makes the background as wide as the screen.
    bannerWidth = contentWidth + onePx * 20;
    // The 6 extra units equal the image's top and bottom margins of 3 each, so the background
    // exactly frames the image.
    bgHeight = imageHeight + onePx * 6;

    bgImageView = new GlideImageView(context);
    bannerImageView = new GlideImageView(context);

    FrameLayout.LayoutParams LP11 = new FrameLayout.LayoutParams(contentWidth, imageHeight);
    LP11.leftMargin = onePx * 10;
    LP11.rightMargin = LP11.leftMargin;
    LP11.topMargin = onePx * 3;
    LP11.bottomMargin = LP11.topMargin;
    addContentView(bgImageView, new FrameLayout.LayoutParams(bannerWidth, bgHeight));
    addContentView(bannerImageView, LP11);
  }


  public void setData(final IndexConfigPo indexConfig) {
    List<IndexConfigPo> subConfigList = indexConfig.subConfigList;
    if (subConfigList != null && subConfigList.size() > 0) {
      // Only the first sub-config is shown; any further entries are ignored.
      IndexConfigPo subIndexConfig = subConfigList.get(0);

      int layoutHeight = 0;
      if (subIndexConfig.groupFeature != null && subIndexConfig.groupFeature.heightWideRatio > 0) {
        // Example: a contentWidth of 700 and a ratio of 0.3 give a 210px image.
        layoutHeight = Float.valueOf(contentWidth * subIndexConfig.groupFeature.heightWideRatio).intValue();
      } else {
        layoutHeight = scaleValue(375, 115, contentWidth);
      }
      setChildViewHeight(layoutHeight);

      // The sub-config is stored on the view as its tag before the click listener is attached.
      bannerImageView.setTag(subIndexConfig);
      // This loads after setChildViewHeight so the request uses the updated imageHeight; the
      // default icon shows until the image arrives.
      bannerImageView.displayWithTransformation(subIndexConfig.spImgUrl, contentWidth, imageHeight, R.drawable.framework_icon_default, 0, new RoundedCornerTransform(cornerRadius));
      bannerImageView.setOnClickListener(this);
    }

    // This runs even with no sub-configs, and after the resize, so bgHeight is current.
    setBannerBgView(indexConfig);
  }


  private void setChildViewHeight(int layoutHeight) {
    // An unchanged height skips both updates; otherwise the background is resized with the image
    // to keep its 6-unit frame.
    if (imageHeight == layoutHeight) {
      return;
    }
    imageHeight = layoutHeight;
    FrameLayout.LayoutParams LP11 = (FrameLayout.LayoutParams) bannerImageView.getLayoutParams();
    LP11.height = imageHeight;
    bannerImageView.setLayoutParams(LP11);
    bgHeight = layoutHeight + onePx * 6;
    FrameLayout.LayoutParams LP12 = (FrameLayout.LayoutParams) bgImageView.getLayoutParams();
    LP12.height = bgHeight;
    bgImageView.setLayoutParams(LP12);
  }


  private void setBannerBgView(IndexConfigPo configPo) {
    if (configPo.showBgImg && !StringUtil.isEmpty(configPo.bgImgUrl)) {
      bgImageView.setVisibility(View.VISIBLE);
      bgImageView.displayWithSize(configPo.bgImgUrl, bannerWidth, bgHeight);
    } else {
      bgImageView.setVisibility(View.GONE);
    }
  }


  @Override
  public void onClick(View v) {
    super.onItemClick(v);
  }
}
