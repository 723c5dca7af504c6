/*
 * Binds the holder's three view fields and its whole-item click handler from the inflated layout,
 * and clears those fields on unbind. For each id, bind finds the view, casts it to the field's
 * type and assigns it. The item view gets a listener that calls navigatorToDetails.
 */
package com.wm.priberix.pages.mine.vip;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;

// Generated code from Butter Knife. Do not modify!
public class VipBenefitsHolderView$$ViewBinder<T extends VipBenefitsHolderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, if the layout lacks this id, so layout and
    // holder ids must stay in step.
    view = finder.findRequiredView(source, R.id.iv_weal_tag, "field 'mWealtag'");
    target.mWealtag = finder.castView(view, R.id.iv_weal_tag, "field 'mWealtag'");
    view = finder.findRequiredView(source, R.id.iv_benefit, "field 'mWealIcon'");
    target.mWealIcon = finder.castView(view, R.id.iv_benefit, "field 'mWealIcon'");
    view = finder.findRequiredView(source, R.id.tv_benefit, "field 'mBottomTitle'");
    target.mBottomTitle = finder.castView(view, R.id.tv_benefit, "field 'mBottomTitle'");
    view = finder.findRequiredView(source, R.id.weal_item, "method 'navigatorToDetails'");
    // The debouncing listener drops rapid repeat taps, so a double tap forwards only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.navigatorToDetails();
      }
    });
  }

  /**
   * Only the field references are released here; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.mWealtag = null;
    target.mWealIcon = null;
    target.mBottomTitle = null;
  }
}
