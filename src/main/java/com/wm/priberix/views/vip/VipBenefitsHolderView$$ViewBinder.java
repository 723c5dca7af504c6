/*
 * ButterKnife binder for VipBenefitsHolderView. bind resolves five required views by id into the
 * holder's fields, failing with the quoted description if one is missing, and routes the root
 * layout's clicks to navigatorToDetails; unbind nulls the five fields only.
 */
package com.wm.priberix.views.vip;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class VipBenefitsHolderView$$ViewBinder<T extends VipBenefitsHolderView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_weal_tag, "field 'mWealtag'");
    target.mWealtag = finder.castView(view, R.id.iv_weal_tag, "field 'mWealtag'");
    view = finder.findRequiredView(source, R.id.iv_benefit, "field 'mWealIcon'");
    target.mWealIcon = finder.castView(view, R.id.iv_benefit, "field 'mWealIcon'");
    view = finder.findRequiredView(source, R.id.tv_benefit, "field 'mBenefitName'");
    target.mBenefitName = finder.castView(view, R.id.tv_benefit, "field 'mBenefitName'");
    view = finder.findRequiredView(source, R.id.tv_benefit_gray, "field 'mBenefitDesc'");
    target.mBenefitDesc = finder.castView(view, R.id.tv_benefit_gray, "field 'mBenefitDesc'");
    view = finder.findRequiredView(source, R.id.vip_benefit_item_root_layout, "field 'mRootLayout' and method 'navigatorToDetails'");
    target.mRootLayout = finder.castView(view, R.id.vip_benefit_item_root_layout, "field 'mRootLayout'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so rapid taps on the card trigger navigatorToDetails once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The enter and exit calls of the networkbench instrumentation library wrap the target
        // call; any added click logic belongs between them.
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.navigatorToDetails();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mWealtag = null;
    target.mWealIcon = null;
    target.mBenefitName = null;
    target.mBenefitDesc = null;
    target.mRootLayout = null;
  }
}
