package com.wm.priberix.pages.mine.user.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wm.priberix.R;

/**
 * ButterKnife's binding of MineImgAndTextItem (what its annotation processor writes): finds each view
 * that a field or a click method names by id in the source view.
 */
public class MineImgAndTextItem_ViewBinding implements Unbinder {
  private MineImgAndTextItem target;
  private View view_onClickBtn;

  public MineImgAndTextItem_ViewBinding(final MineImgAndTextItem target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.onClickBtn, "method 'onViewClicked'");
    view_onClickBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MineImgAndTextItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    view_onClickBtn.setOnClickListener(null);
    view_onClickBtn = null;
  }
}
