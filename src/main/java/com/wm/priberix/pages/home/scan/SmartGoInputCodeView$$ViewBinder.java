/*
 * Finds the eight views of SmartGoInputCodeView in the inflated layout, casts each to its field
 * type and stores it. It attaches click listeners to the delete icon, pre-buy list icon, scan
 * button and sure button, each listener holding the binder and the target. unbind nulls every
 * bound field in the same order.
 */
package com.wm.priberix.pages.home.scan;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class SmartGoInputCodeView$$ViewBinder<T extends com.wm.priberix.pages.home.scan.SmartGoInputCodeView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when an id is missing, so every one of
    // these ids must be in the layout.
    view = finder.findRequiredView(source, R.id.smartgo_ware_input_tip_tv, "field 'mInputTipTV'");
    target.mInputTipTV = finder.castView(view, R.id.smartgo_ware_input_tip_tv, "field 'mInputTipTV'");
    view = finder.findRequiredView(source, R.id.smartgo_ware_input_et, "field 'mManualInputET'");
    target.mManualInputET = finder.castView(view, R.id.smartgo_ware_input_et, "field 'mManualInputET'");
    view = finder.findRequiredView(source, R.id.smartgo_ware_input_delete_iv, "field 'mManualInputDeleteIV' and method 'actionDeleteText'");
    target.mManualInputDeleteIV = finder.castView(view, R.id.smartgo_ware_input_delete_iv, "field 'mManualInputDeleteIV'");
    // Views that get a listener are those whose description names a handler method, here
    // actionDeleteText.
    view.setOnClickListener(new DeleteTextClickListener(this,target));
    view = finder.findRequiredView(source, R.id.smartgo_ware_input_prebuy_count_tv, "field 'mPrebuyListCountTV'");
    target.mPrebuyListCountTV = finder.castView(view, R.id.smartgo_ware_input_prebuy_count_tv, "field 'mPrebuyListCountTV'");
    view = finder.findRequiredView(source, R.id.smartgo_ware_input_prebuy_list_iv, "field 'mPrebuyListIV' and method 'actionInputPreBuyList'");
    target.mPrebuyListIV = finder.castView(view, R.id.smartgo_ware_input_prebuy_list_iv, "field 'mPrebuyListIV'");
    view.setOnClickListener(new PreBuyListClickListener(this,target));
    // The scan and sure buttons reach actionScan and actionInputSure through their own listener
    // classes.
    view = finder.findRequiredView(source, R.id.smartgo_ware_input_scan_btn, "field 'mScanBTN' and method 'actionScan'");
    target.mScanBTN = finder.castView(view, R.id.smartgo_ware_input_scan_btn, "field 'mScanBTN'");
    view.setOnClickListener(new ScanClickListener(this,target));
    view = finder.findRequiredView(source, R.id.smartgo_ware_input_sure_btn, "field 'mSureBTN' and method 'actionInputSure'");
    target.mSureBTN = finder.castView(view, R.id.smartgo_ware_input_sure_btn, "field 'mSureBTN'");
    view.setOnClickListener(new InputSureClickListener(this,target));
    // mViewPreList gets no listener; setInputType shows or hides it.
    view = finder.findRequiredView(source, R.id.view_prebuy_list, "field 'mViewPreList'");
    target.mViewPreList = finder.castView(view, R.id.view_prebuy_list, "field 'mViewPreList'");
  }

  /**
   * Only fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mInputTipTV = null;
    target.mManualInputET = null;
    target.mManualInputDeleteIV = null;
    target.mPrebuyListCountTV = null;
    target.mPrebuyListIV = null;
    target.mScanBTN = null;
    target.mSureBTN = null;
    target.mViewPreList = null;
  }
}
