/*
 * Connects WareDetailEvaluateView to its layout. Each required view is looked up by id and cast to
 * the matching field type, and a debounced click on the evaluate layout calls
 * forwardEvaluateDetailPage. unbind nulls the five fields but leaves that listener attached.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wm.priberix.R;

public class WareDetailEvaluateView$$ViewBinder<T extends WareDetailEvaluateView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.waredetail_evaluate_root_layout, "field 'rootLayout'");
    // Stored without a cast because the field is declared as a plain View.
    target.rootLayout = view;
    view = finder.findRequiredView(source, R.id.waredetail_evaluate_count_tv, "field 'countTV'");
    target.countTV = finder.castView(view, R.id.waredetail_evaluate_count_tv, "field 'countTV'");
    view = finder.findRequiredView(source, R.id.waredetail_evaluate_desc_tv, "field 'descTV'");
    target.descTV = finder.castView(view, R.id.waredetail_evaluate_desc_tv, "field 'descTV'");
    view = finder.findRequiredView(source, R.id.waredetail_evaluate_ratingbar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.waredetail_evaluate_ratingbar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.waredetail_evaluate_forward_iv, "field 'forwardIV'");
    target.forwardIV = finder.castView(view, R.id.waredetail_evaluate_forward_iv, "field 'forwardIV'");
    // This view is wired for clicks only and kept in no field, so unbind has nothing of it to
    // clear.
    view = finder.findRequiredView(source, R.id.waredetail_evaluate_layout, "method 'forwardEvaluateDetailPage'");
    // The debouncing listener drops a click that follows another too closely, so the review page
    // is not opened twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.forwardEvaluateDetailPage();
        }
      });
  }

  @Override public void unbind(T target) {
    target.rootLayout = null;
    target.countTV = null;
    target.descTV = null;
    target.ratingBar = null;
    target.forwardIV = null;
  }
}
