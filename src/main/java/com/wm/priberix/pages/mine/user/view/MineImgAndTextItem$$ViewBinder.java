/*
 * Attaches an image-and-text item's views to its fields by id. bind looks up each required view in
 * source, casts it to the field's type and stores it. It also wires the click area to
 * onViewClicked through a debouncing listener. unbind sets the same five fields back to null.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wm.priberix.R;

public class MineImgAndTextItem$$ViewBinder<T extends MineImgAndTextItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headBottomImageOne, "field 'netImageView'");
    target.netImageView = finder.castView(view, R.id.headBottomImageOne, "field 'netImageView'");
    view = finder.findRequiredView(source, R.id.ivDotImageOne, "field 'ivDotImageOne'");
    target.ivDotImageOne = finder.castView(view, R.id.ivDotImageOne, "field 'ivDotImageOne'");
    view = finder.findRequiredView(source, R.id.headBottomTextOne, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.headBottomTextOne, "field 'titleTv'");
    // This description names both the field and the method, so an error for a missing view reports
    // both uses.
    view = finder.findRequiredView(source, R.id.onClickBtn, "field 'onClickBtn' and method 'onViewClicked'");
    target.onClickBtn = finder.castView(view, R.id.onClickBtn, "field 'onClickBtn'");
    // The debouncing listener ignores taps that arrive before it re-enables itself on the main
    // thread, so a burst of taps calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ivMarkImageTwo, "field 'ivMarkImage'");
    target.ivMarkImage = finder.castView(view, R.id.ivMarkImageTwo, "field 'ivMarkImage'");
  }

  /**
   * Only the fields are cleared. The click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.netImageView = null;
    target.ivDotImageOne = null;
    target.titleTv = null;
    target.onClickBtn = null;
    target.ivMarkImage = null;
  }
}
