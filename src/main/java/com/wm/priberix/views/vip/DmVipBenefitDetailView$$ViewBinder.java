/*
 * ButterKnife binder for DmVipBenefitDetailView: bind finds the required grid view by id and casts
 * it into mSelfGridView, failing with the quoted field name if it is absent; unbind clears that
 * field.
 */
package com.wm.priberix.views.vip;

import android.view.View;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class DmVipBenefitDetailView$$ViewBinder<T extends DmVipBenefitDetailView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.benefit_detail_grad_view, "field 'mSelfGridView'");
    target.mSelfGridView = finder.castView(view, R.id.benefit_detail_grad_view, "field 'mSelfGridView'");
  }

  @Override
  public void unbind(T target) {
    target.mSelfGridView = null;
  }
}
