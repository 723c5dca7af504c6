/*
 * One brand card inside the brand pager: logo, name, a ranking caption, and either a horizontal
 * list of up to three top products or an empty placeholder. setLayoutParams picks a width
 * deduction from the card's position, and applyLayout then sets the margins and sizes the list and
 * placeholder. setData fills the content and uses a RecycledViewPool passed in by the caller. The
 * list height is the screen width less the deduction, divided by three and scaled by 213/125
 * through computeScaledHeight.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.BrandInfoSku;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.homepage.adapter.HomePageChildAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomePageListItemBrandRecommendFloorItemView extends FrameLayout {


  @BindView(R.id.item_view_recycler_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.item_view_brand_container)
  LinearLayout mBandContainer;
  @BindView(R.id.item_view_shadow_view)
  View mShadowView;
  @BindView(R.id.item_view_brand_ranking_name)
  TextView mBandRankingName;
  @BindView(R.id.item_view_brand_logo)
  GAImageView mBandLogo;
  @BindView(R.id.item_view_brand_name)
  TextView mBandName;

  @BindView(R.id.item_view_empty_view)
  RelativeLayout mBrandWareEmptyView;

  /**
   * Last layout position applied; it starts at 0, so the first call with any other position lays
   * the card out.
   */
  private int layoutType;
  private List<IndexConfigPo> topSkuList;
  private HomePageChildAdapter itemAdapter;
  private BrandInfoSku brandInfo;

  public HomePageListItemBrandRecommendFloorItemView(Context context) {
    super(context);
    initView(context);
  }

  private void initView(Context context) {
    inflate(context, R.layout.homepage_listview_brand_recommend_floor_item_view, this);
    ButterKnife.bind(this, this);
    // One list is reused, cleared and refilled on each setData.
    topSkuList = new ArrayList<>();
    itemAdapter = new HomePageChildAdapter();
    mRecyclerView.setAdapter(itemAdapter);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
    mRecyclerView.setLayoutManager(linearLayoutManager);
  }

  /**
   * 按布局类型设置品牌卡片、阴影、商品列表和空页面的边距与尺寸
   * 商品列表高度: (屏宽 - width) / 3 * 213 / 125
   */

  private void applyLayout(int width, int position) {
    int item_margin = 8;//单个商品margin dp 单个商品页面
    // Despite its name this holds the list height: a remaining width of 900px gives 300 per
    // column, and 213 * 300 / 125 gives 511px.
    int bg_width = computeScaledHeight(125, 213, ScreenDimens.getInstance().getWidthMinus(width) / 3);

    FrameLayout.LayoutParams flp1 = (FrameLayout.LayoutParams) mBandContainer.getLayoutParams();
    flp1.topMargin = AndroidUtil.dp2px(getContext(), 2);
    // Position 2 gets equal 5-unit side margins; every other position gets 5 on the left and 10 on
    // the right.
    if (position == 2) {
      flp1.leftMargin = ScreenDimens.getInstance().dp5;
      flp1.rightMargin = ScreenDimens.getInstance().dp5;
    } else if (position == 3) {
      flp1.leftMargin = ScreenDimens.getInstance().dp5;
      flp1.rightMargin = ScreenDimens.getInstance().dp10;
    } else {
      flp1.leftMargin = ScreenDimens.getInstance().dp5;
      flp1.rightMargin = ScreenDimens.getInstance().dp10;
    }
    flp1.bottomMargin = AndroidUtil.dp2px(getContext(), 8);
    mBandContainer.setLayoutParams(flp1);

    FrameLayout.LayoutParams flp2 = (FrameLayout.LayoutParams) mShadowView.getLayoutParams();
    flp2.topMargin = AndroidUtil.dp2px(getContext(), 2);
    if (position == 2) {
      // The shadow follows the same split: no side margins at position 2, otherwise a 5dp right
      // margin.
      flp2.leftMargin = 0;
      flp2.rightMargin = 0;
    } else if (position == 3) {
      flp2.leftMargin = 0;
      flp2.rightMargin = AndroidUtil.dp2px(getContext(), 5);
    } else {
      flp2.leftMargin = 0;
      flp2.rightMargin = AndroidUtil.dp2px(getContext(), 5);
    }
    flp2.bottomMargin = AndroidUtil.dp2px(getContext(), 8);
    mShadowView.setLayoutParams(flp2);
    mShadowView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));


    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
    llp.topMargin = ScreenDimens.getInstance().dp5;
    llp.bottomMargin = AndroidUtil.dp2px(getContext(), item_margin);
    // The list and the placeholder get the same size, so switching between them keeps the card
    // height steady.
    llp.width = ScreenDimens.getInstance().getWidthMinus(width);
    llp.height = bg_width;
    mRecyclerView.setLayoutParams(llp);

    LinearLayout.LayoutParams llp2 = (LinearLayout.LayoutParams) mBrandWareEmptyView.getLayoutParams();
    llp2.topMargin = ScreenDimens.getInstance().dp5;
    llp2.bottomMargin = AndroidUtil.dp2px(getContext(), item_margin);
    llp2.width = ScreenDimens.getInstance().getWidthMinus(width);
    llp2.height = bg_width;
    mBrandWareEmptyView.setLayoutParams(llp2);
  }


  public void setLayoutParams(int position) {
    // An unchanged position skips the work; a call with 0 before any other value does nothing.
    if (layoutType == position) {
      return;
    }
    layoutType = position;
    int mRight = 0;
    if (position == 1) {
      // Position 1 deducts 20 and every other position 50; the adapter receives the same deduction
      // for its item width.
      mRight = 20;
    } else if (position == 2) {
      mRight = 50;
    } else {
      mRight = 50;
    }
    applyLayout(mRight, position);
    itemAdapter.setItemWidth(mRight);

  }

  public void setData(String limitedTimePurchasePlanId, BusinessInfo businessInfo, BrandInfoSku brandInfo, RecyclerView.RecycledViewPool viewPool) {

    this.brandInfo = brandInfo;
    // Without brand details the logo and name keep their previous content.
    if (brandInfo.brandInfoResponseVo != null) {
      mBandLogo.setCircleImageUrl(
              brandInfo.brandInfoResponseVo.logo,
              ScreenDimens.getInstance().dp55,
              ScreenDimens.getInstance().dp55, "#e5e5e5", 1);
      mBandName.setText(brandInfo.brandInfoResponseVo.name);
    }
    // A null or empty product list clears the caption and shows the placeholder.
    if (brandInfo.topSkus == null || brandInfo.topSkus.size() == 0) {
      mBandRankingName.setText("");
      mRecyclerView.setVisibility(View.GONE);
      mBrandWareEmptyView.setVisibility(View.VISIBLE);
    } else {
      mBandRankingName.setText(getResources().getString(R.string.brand_floor_brand_ranking_name));
      mRecyclerView.setVisibility(View.VISIBLE);
      mBrandWareEmptyView.setVisibility(View.GONE);
      // Sharing the caller's pool lets cards reuse each other's product item views.
      mRecyclerView.setRecycledViewPool(viewPool);

      // The list is capped at three, so five products show the first three.
      int maxCount = brandInfo.topSkus.size() <= 3 ? brandInfo.topSkus.size() : 3;
      topSkuList.clear();
      for (int i = 0; i < maxCount; i++) {
        topSkuList.add(brandInfo.topSkus.get(i));
      }
      itemAdapter.setData(limitedTimePurchasePlanId, topSkuList, businessInfo);
    }
  }


  protected int computeScaledHeight(int x1, int y1, int x2) {
    // Divides in double and truncates: (125, 213, 300) gives 511.2, returned as 511.
    double height = (double) Integer.valueOf(y1) * x2 / x1;
    return Double.valueOf(height).intValue();
  }


  @OnClick(R.id.item_view_brand_logo)
  public void onClickBandDetail() {
    // Tapping the logo opens the brand URL when one is present.
    if (brandInfo != null && !TextUtils.isEmpty(brandInfo.toGoUrl)) {
      Main.getInstance().getGANavigator().forward(brandInfo.toGoUrl);
    }
  }
}
