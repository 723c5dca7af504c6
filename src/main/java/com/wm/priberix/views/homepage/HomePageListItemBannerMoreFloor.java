/*
 * Builds a home-page banner floor: a full-width background image, a paging banner, and an optional
 * qualification label pinned to the bottom right, all stacked in the content frame. initView
 * creates the three children with default sizes. setData then picks the pager width and height
 * from the floor type or from the config's height-to-width ratio, resizes through
 * setPagerViewHeight, loads the background and passes the sub-configs to the pager. pagerWidth,
 * pagerHeight and frameHeight are shared state: setData writes pagerWidth before isNoTitleType
 * reads it, and frameHeight must be current before the background loads. The window and
 * temporary-detach callbacks start and stop auto-scroll, and the playback methods forward to the
 * pager's exposure calls.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.business.dto.homepage.BannerFlowOld;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.dealpicture.widget.GlideImageView;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.homepage.views.BannerPagerView;
import com.wm.priberix.views.homepage.views.BannerQualificationView;

import java.util.List;

public class HomePageListItemBannerMoreFloor extends HomePageListItemView {

  private int screenWidth2;
  private int pagerWidth;
  private int pagerHeight;

  private List<IndexConfigPo> subConfigList;
  private BannerPagerView bannerPagerView;
  private GlideImageView bgImageView;
  private BannerQualificationView qualificationView;


  /**
   * Pager height plus a 7-unit strip; it sizes the background, the pager and the content
   * container.
   */
  private int frameHeight;
  private boolean hasQualification = false;



  public HomePageListItemBannerMoreFloor(Context context) {
    super(context);
    initView(context);
  }

  @Override
  protected void initView(Context context) {
    super.initView(context);
    clearContent();
    // The default width leaves 10 units each side; setData recomputes it for each floor type.
    pagerWidth = screenWidth - onePx * 20;

    // Type 19 supplies the starting height before any data arrives; isNoTitleType reads
    // pagerWidth, so that field must be set first.
    pagerHeight = isNoTitleType(19);

    screenWidth2 = AndroidUtil.getScreenWidth(context);
    frameHeight = pagerHeight + AndroidUtil.dp2px(context, 7);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, frameHeight);

    bgImageView = new GlideImageView(context);
    addContentView(bgImageView, layoutParams);

    bannerPagerView = new BannerPagerView(getContext());
    addContentView(bannerPagerView, layoutParams);

    FrameLayout.LayoutParams LP31 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    qualificationView = new BannerQualificationView(getContext());
    LP31.gravity = Gravity.BOTTOM | Gravity.RIGHT;
    LP31.rightMargin = AndroidUtil.dp2px(getContext(), 15);
    LP31.bottomMargin = AndroidUtil.dp2px(getContext(), 11);
    qualificationView.setVisibility(GONE);
    addContentView(qualificationView, LP31);

  }

  public void setData(final IndexConfigPo indexConfig) {
    subConfigList = indexConfig.subConfigList;
    // pagerWidth is set on every call, so a type 80 floor's narrower width does not carry over
    // to later setData calls of other types.
    if (indexConfig.type == 80) {
      pagerWidth = screenWidth - onePx * 38;
    } else {
      pagerWidth = screenWidth - onePx * 20;
    }

    int layoutHeight = 0;
    if (indexConfig.groupFeature != null && indexConfig.groupFeature.heightWideRatio > 0) {
      // The ratio is height over width and is truncated: a 700px pager with ratio 0.44 gives
      // 308px.
      layoutHeight = Float.valueOf(pagerWidth * indexConfig.groupFeature.heightWideRatio).intValue();
    } else {
      // Known types scale by a fixed aspect; any other type yields 0, which collapses the frame to
      // the 7-unit strip.
      layoutHeight = isNoTitleType(indexConfig.type);
    }
    // This must run before the background load below, which sizes the image by the frameHeight
    // updated here.
    setPagerViewHeight(layoutHeight);

    if (indexConfig.showBgImg && !TextUtils.isEmpty(indexConfig.bgImgUrl)) {
      bgImageView.setVisibility(View.VISIBLE);
      bgImageView.displayWithSize(indexConfig.bgImgUrl, screenWidth, frameHeight);
    } else {
      bgImageView.setVisibility(View.GONE);
    }
    // With a null or empty list the pager is not rebound and keeps whatever it showed before.
    if (subConfigList != null && subConfigList.size() > 0) {
      bannerPagerView.setData(subConfigList, businessInfo, indexConfig.type);
    }
    BannerFlowOld bannerFlowOld = null;
    if (indexConfig != null) {
      bannerFlowOld = indexConfig.bannerFlowOld;
      if(bannerFlowOld != null){
        // The label shows only when bannerFlow is 1 and its text is non-empty; every other case,
        // including a missing bannerFlowOld, clears the flag so a reused view does not keep an old
        // label.
        if(bannerFlowOld.bannerFlow == 1 && !TextUtils.isEmpty(bannerFlowOld.bannerFlowText)){
          hasQualification = true;
        }else{
          hasQualification = false;
        }
      }else{
        hasQualification = false;
      }
    }
    // The same flag drives both the pager and the label's visibility, so the two stay in step.
    bannerPagerView.setItemQualification(hasQualification);
    qualificationView.setVisibility(hasQualification ? VISIBLE : GONE);
    qualificationView.setQualificationText(bannerFlowOld == null ? "" : bannerFlowOld.bannerFlowText);
    // The flow is copied into a final local so the click listener reads the flow from this setData
    // call.
    final BannerFlowOld finalBannerFlowOld = bannerFlowOld;
    qualificationView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no flow or an empty URL the tap does nothing; otherwise the app navigator opens the
        // URL.
        if(finalBannerFlowOld == null){return;}
        String bannerFlowUrl = finalBannerFlowOld.bannerFlowUrl;
        if(!StringUtil.isEmpty(bannerFlowUrl)){
          Main.getInstance().getGANavigator().forward(bannerFlowUrl);
        }
      }
    });
  }

  /**
   * 按楼层类型计算轮播高度，未知类型返回 0
   * @param type
   * @return
   */
  private int isNoTitleType(int type) {
    // Reads the current pagerWidth field, so type 80 scales its 337:104 aspect on the narrower
    // width that setData set for that type.
    int layoutHeight = 0;
    if (type == 19) {
      layoutHeight = scaleValue(375, 165, pagerWidth);
    } else if (type == 24) {
      layoutHeight = scaleValue(375, 115, pagerWidth);
    } else if (type == 80) {
      layoutHeight = scaleValue(337, 104, pagerWidth);
    }
    return layoutHeight;
  }

  private void setPagerViewHeight(int layoutHeight){
    // An unchanged height skips relayout of the pager and container on each rebind.
    if (pagerHeight == layoutHeight) {
      return;
    }
    pagerHeight = layoutHeight;
    // frameHeight is kept in step so the background load in setData uses the new height.
    frameHeight = pagerHeight + onePx * 7;
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bannerPagerView.getLayoutParams();
    layoutParams.height = frameHeight;
    bannerPagerView.setLayoutParams(layoutParams);

    // The container gets fresh LinearLayout params, so it must sit inside a LinearLayout.
    contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, frameHeight));
  }

  /********* 共4个刷新暂停滚动接口 ************/

  @Override
  public void onStartTemporaryDetach() {// 调用 onStartTemporaryDetach 可以暂停动画、初始化资源或者做清理工作
    super.onStartTemporaryDetach();
    // Auto-scroll stops while the view is briefly detached and restarts in
    // onFinishTemporaryDetach.
    bannerPagerView.stopAutoScroll();
  }

  @Override
  public void onFinishTemporaryDetach() {// 恢复被暂时分离时移除的资源，或者初始化被暂停的动画
    super.onFinishTemporaryDetach();
    bannerPagerView.startAutoScroll();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Window detach and attach mirror the temporary pair, so scrolling stops while the view is off
    // the window.
    bannerPagerView.stopAutoScroll();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    bannerPagerView.startAutoScroll();
  }

  /********* 共4个banner曝光接口 ************/
  public void startPlayback() {
    // Each playback method forwards to one pager exposure call: start to resumeExposure, pause to
    // startExposure, stop to endExposure and resume to stopExposure.
    bannerPagerView.resumeExposure();
  }

  public void pausePlayback() {
    bannerPagerView.startExposure();
  }

  public void stopPlayback() {
    bannerPagerView.endExposure();
  }

  public void resumePlayback() {
    bannerPagerView.stopExposure();
  }

  /**
   * pause and stop are aliases for pausePlayback and stopPlayback.
   */
  public void pause() {
    pausePlayback();
  }

  public void stop() {
    stopPlayback();
  }
}
