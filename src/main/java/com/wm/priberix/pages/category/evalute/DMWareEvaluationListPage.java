/*
 * Page that lists every evaluation for one SKU. It is opened through the navigator with a URL
 * carrying the sku. Init wires the action bar's back button to this page. Each time the page is
 * forwarded to, it builds an evaluation list view, adds it to the container and asks it to load
 * its next page.
 */
package com.wm.priberix.pages.category.evalute;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.priberix.framework.BasePage;
import com.priberix.framework.views.CustomActionBar;
import com.wm.priberix.pages.category.evalute.view.WareEvaluationListView;
import com.wm.priberix.pages.main.Main;

/**
 * Description:分类商品页-查看所有评论页面
 */
public class DMWareEvaluationListPage extends BasePage implements CustomActionBar.BackListener {

  private RelativeLayout rlContainer;
  
  private CustomActionBar mActionBar;

  private WareEvaluationListView evaluationAllView;
  private String sku;

  public DMWareEvaluationListPage(Context context) {
    super(context);
  }

  public static void actionPageIn(String sku) {
    Main.getInstance().getGANavigator().forward("app://" + DMWareEvaluationListPage.class.getSimpleName() + "?sku=" + sku);
  }

  @Override
  public void onPageInit() {
    super.onPageInit();
    mActionBar.setBackListener(this);
  }

  @Override
  public void onPageDidForwardToMe() {
    super.onPageDidForwardToMe();
    // initView runs on every forward to this page, so each call creates and adds another list
    // view.
    initView();
  }

  private void initView() {
    evaluationAllView = new WareEvaluationListView(getContext());
    // The sku and option are set before loadNextPage so the request uses them.
    evaluationAllView.setSkuAndScoreOption(sku, 1);
    rlContainer.addView(evaluationAllView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    evaluationAllView.loadNextPage();
  }

  @Override
  public View getActionBarView() {
    return mActionBar;
  }

  @Override
  public void back() {
    backward();
  }
}
