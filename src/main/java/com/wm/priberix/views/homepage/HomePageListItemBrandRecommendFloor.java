/*
 * Shows a pager of brand cards with an optional title and subtitle and a current/total page
 * counter. setData takes one of three paths: it fires a network request when the floor has no
 * cached response, binds a cached BrandRecommendPo on a later main-thread pass, or collapses the
 * floor when the cached value is any other object. The floor config's asyncResponse serves as both
 * a cache and a failure marker. floorData tells a finished request whether the view still shows
 * the same floor. Binding must come before isNoTitleType, which reads the showTitle flag set by
 * bindBrandList to size the container; the selected page is kept in VideoCacheManager under the
 * floor's order number.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.VideoCacheManager;
import com.wm.priberix.business.dto.homepage.BrandInfoSku;
import com.wm.priberix.business.dto.homepage.BrandRecommendPo;
import com.wm.priberix.business.dto.homepage.GroupFeaturePo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.home.BrandRecommendParams;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.homepage.adapter.BrandRecommendPagerAdapter;

import java.util.List;

/**
 * 说明：在售品牌商品
 */
public class HomePageListItemBrandRecommendFloor extends HomePageListItemView {
  @BindView(R.id.brand_header_title)
  TextView mBandHeaderTitle;
  @BindView(R.id.brand_header_select_position)
  TextView mBandHeaderSelectPosition;
  @BindView(R.id.brand_header_all_position)
  TextView mBandHeaderAllPosition;
  @BindView(R.id.brand_header_subtitle)
  TextView mBandHeaderSubtitle;
  @BindView(R.id.brand_header_title_container)
  RelativeLayout mBandHeaderTitleContainer;

  @BindView(R.id.brand_view_pager)
  ViewPager mBandViewPager;

  /**
   * The adapter is created once and refilled on each bind.
   */
  private BrandRecommendPagerAdapter pagerAdapter;
  private BrandRecommendPo brandRecommendData;
  /**
   * Index of the brand page on screen; it is restored from the cache on rebind and saved on each
   * page change.
   */
  private int currentPosition;
  private boolean showTitle;
  private IndexConfigPo floorData;//楼层数据
  private ViewPager.OnPageChangeListener pageChangeListener;


  public HomePageListItemBrandRecommendFloor(Context context) {
    super(context);
    initView(context);
  }

  @Override
  protected void initView(Context context) {
    super.initView(context);

    inflate(context, R.layout.homepage_listview_brand_recommend_floor, contentLayout);
    ButterKnife.bind(this, this);
    pagerAdapter = new BrandRecommendPagerAdapter(context);
    mBandViewPager.setAdapter(pagerAdapter);

    // The floor starts collapsed until data is bound or a request returns.
    hideContent();
  }

  public void setData(IndexConfigPo indexConfig) {
    floorData = indexConfig;
    if (indexConfig.asyncResponse == null) {
      requestBrandRecommend();
    } else if (indexConfig.asyncResponse instanceof BrandRecommendPo) {
      brandRecommendData = (BrandRecommendPo) indexConfig.asyncResponse;
      // Restores the page last viewed for this floor, keyed by orderNo as text.
      currentPosition = VideoCacheManager.getInstance().getIntValue(String.valueOf(indexConfig.orderNo));
      post(new Runnable() {
        @Override
        public void run() {
          bindBrandList(brandRecommendData.brandInfoList);
          // Sizing runs after bindBrandList so the showTitle flag is already set.
          isNoTitleType(brandRecommendData.brandInfoList.size());

        }
      });

    } else {
      // Any other object is the marker left by a failed or empty request, so the floor stays
      // hidden without requesting again.
      hideContent();
    }
  }

  //查询品牌商品
  private void requestBrandRecommend() {
    final BrandRecommendParams params = new BrandRecommendParams(67);
    // Captures the config this request belongs to; floorData may point to another floor by the
    // time the listener runs, as when the view is reused.
    final IndexConfigPo requestConfig = floorData;
    RequestListener reqListener = new RequestListener() {

      @Override
      public void onLoading() {

      }

      @Override
      public void onSuccess(Object response) {
        BrandRecommendPo brandRecommend = (BrandRecommendPo) response;
        handleBrandRecommend(brandRecommend);

      }

      @Override
      public void onError(String errorCode, String errorMessage) {
        // Marks the floor as done so later binds hide it instead of requesting again; the view
        // changes only if it still shows this floor.
        requestConfig.asyncResponse = new Object();
        if (floorData == requestConfig) {
          hideContent();
        }
      }

      private void handleBrandRecommend(final BrandRecommendPo brandRecommend) {
        if (brandRecommend != null && brandRecommend.brandInfoList != null && brandRecommend.brandInfoList.size() > 0) {
          // The data is cached on the config before the staleness check, so a view that later
          // binds this floor gets it through setData.
          requestConfig.asyncResponse = brandRecommend;
          if (floorData != requestConfig) {
            return;
          }
          brandRecommendData = brandRecommend;
          // Fresh data starts at the first brand.
          currentPosition = 0;
          bindBrandList(brandRecommend.brandInfoList);
          isNoTitleType(brandRecommend.brandInfoList.size());

        } else {
          requestConfig.asyncResponse = new Object();
          if (floorData == requestConfig) {
            hideContent();
          }
        }
      }

    };
    RequestManager.getInstance().post(ApiConfig.BrandUrls.queryMyBrandInfosUrl, params.toJsonString(), BrandRecommendPo.class, reqListener, 20000, 0);

  }

  public void bindBrandList(List<BrandInfoSku> brandInfoList) {
    pagerAdapter.setData(storeAddress, businessInfo, brandInfoList);
    mBandViewPager.setCurrentItem(currentPosition, false);
    // Keeps every brand page alive instead of recreating off-screen ones.
    mBandViewPager.setOffscreenPageLimit(brandInfoList.size());
    GroupFeaturePo groupFeature = floorData.groupFeature;
    // Set here and read by isNoTitleType, which adds the same 50dp to the container height.
    showTitle = groupFeature != null && groupFeature.showTitle;
    if (showTitle) {//显示标题
      FrameLayout.LayoutParams LP = (FrameLayout.LayoutParams) mBandViewPager.getLayoutParams();
      // The 50dp top margin leaves room for the title header.
      LP.topMargin = AndroidUtil.dp2px(getContext(), 50);
      mBandViewPager.setLayoutParams(LP);
      mBandHeaderTitleContainer.setVisibility(View.VISIBLE);
      mBandHeaderTitle.setText(groupFeature.titleNew);
      mBandHeaderSubtitle.setText(groupFeature.subTitle);
    } else {
      FrameLayout.LayoutParams LP = (FrameLayout.LayoutParams) mBandViewPager.getLayoutParams();
      LP.topMargin = AndroidUtil.dp2px(getContext(), 0);
      mBandViewPager.setLayoutParams(LP);
      mBandHeaderTitleContainer.setVisibility(View.GONE);
    }

    // The counter is 1-based: on page 0 of 4 it reads "1" and "/4".
    mBandHeaderSelectPosition.setText(String.format("%1$s", currentPosition + 1));
    mBandHeaderAllPosition.setText(String.format("/%1$s", brandInfoList.size()));
    // The previous listener is removed so rebinds do not stack listeners on the pager.
    if (pageChangeListener != null) {
      mBandViewPager.removeOnPageChangeListener(pageChangeListener);
    }
    pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        currentPosition = position;
        mBandHeaderSelectPosition.setText(String.format("%1$s", position + 1));
        // Saved as a string under the floor's orderNo for setData to restore.
        VideoCacheManager.getInstance().putKeyValue(String.valueOf(floorData.orderNo), String.valueOf(currentPosition));
      }
    };
    mBandViewPager.addOnPageChangeListener(pageChangeListener);
  }

  /**
   * 布局背景高度: width / 3 ( 单个商品宽度) * 213 / 125 + 130 (dp)
   * 1个品牌        width 减去 20(dp)
   * 大于1个品牌     width 减去 50(dp)
   */
  public void isNoTitleType(int size) {

    // The 20 and 50 here match the deductions the item views pick in their setLayoutParams.
    int width = ScreenDimens.getInstance().getWidthMinus(size == 1 ? 20 : 50);
    int bg_height = scaleValue(125, 213, width / 3) + AndroidUtil.dp2px(getContext(), 130);

    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBandViewPager.getLayoutParams();
    layoutParams.height = bg_height;
    mBandViewPager.setLayoutParams(layoutParams);

    LinearLayout.LayoutParams llp3 = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
    // Adds the 50dp header when showTitle is set, matching the pager's top margin.
    llp3.height = bg_height + AndroidUtil.dp2px(getContext(), showTitle ? 50 : 0);
    contentLayout.setLayoutParams(llp3);
    // The title row is shown again in case hideContent hid it earlier.
    titleLayout.setVisibility(View.VISIBLE);
  }

  public void hideContent() {
    // Collapses the content to zero height rather than removing it, so the floor stays in the list
    // but takes no space.
    LinearLayout.LayoutParams llp3 = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
    llp3.height = 0;
    contentLayout.setLayoutParams(llp3);
    titleLayout.setVisibility(View.GONE);
  }

  @OnClick(R.id.brand_header_select_position)
  public void onClickHeaderPositionView() {
    // Tapping the counter opens the brand list URL when the response has one.
    if (brandRecommendData != null && !TextUtils.isEmpty(brandRecommendData.urlToBrandSinks)) {
      Main.getInstance().getGANavigator().forward(brandRecommendData.urlToBrandSinks);
    }
  }
}
