/*
 * Binds the offline scan fragment's views through ButterKnife and routes its two clickable views
 * to fragment methods. bind looks up each required id in source, casts it where the field is
 * narrower than View, and assigns the result. The order button and the poster layout also get
 * debounced click listeners that call the order list and promotion page actions. unbind nulls each
 * field that bind set, so views are not held after the layout is released. The fields must not be
 * used again until bind runs once more.
 */
package com.wm.priberix.pages.home.scan.offline;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wm.priberix.R;
import com.wm.priberix.views.common.CustomActionBar;

public class ScanOfflineFragment$$ViewBinder<T extends ScanOfflineFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mCustomActionBar, "field 'mCustomActionBar'");
    target.mCustomActionBar = finder.castView(view, R.id.mCustomActionBar, "field 'mCustomActionBar'");
    // The barcode container is kept as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.scan_offline_barcode_layout, "field 'mOfflineBarcodeLayout'");
    target.mOfflineBarcodeLayout = view;
    view = finder.findRequiredView(source, R.id.scan_offline_barcode_title_tv, "field 'mOfflineBarcodeTitleTV'");
    target.mOfflineBarcodeTitleTV = finder.castView(view, R.id.scan_offline_barcode_title_tv, "field 'mOfflineBarcodeTitleTV'");
    view = finder.findRequiredView(source, R.id.scan_offline_barcode_code_iv, "field 'mOfflineBarcodeCodeIV'");
    target.mOfflineBarcodeCodeIV = finder.castView(view, R.id.scan_offline_barcode_code_iv, "field 'mOfflineBarcodeCodeIV'");
    view = finder.findRequiredView(source, R.id.scan_offline_barcode_code_tv, "field 'mOfflineBarcodeCodeTV'");
    target.mOfflineBarcodeCodeTV = finder.castView(view, R.id.scan_offline_barcode_code_tv, "field 'mOfflineBarcodeCodeTV'");
    view = finder.findRequiredView(source, R.id.scan_offline_barcode_rule_tv, "field 'mOfflineBarcodeRuleTV'");
    target.mOfflineBarcodeRuleTV = finder.castView(view, R.id.scan_offline_barcode_rule_tv, "field 'mOfflineBarcodeRuleTV'");
    // The order button is cast to the field's TextView type. The listener is set on the found
    // view, which is the same object.
    view = finder.findRequiredView(source, R.id.scan_offline_barcode_order_btn, "field 'mOfflineBarcodeOrderBTN' and method 'actionForwardOrderListPage'");
    target.mOfflineBarcodeOrderBTN = finder.castView(view, R.id.scan_offline_barcode_order_btn, "field 'mOfflineBarcodeOrderBTN'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionForwardOrderListPage();
      }
    });
    // The poster field is a RelativeLayout, so the whole layout, including the label and
    // new-marker icon bound below, acts as one click target.
    view = finder.findRequiredView(source, R.id.dm_poster_btn, "field 'mDMPoster' and method 'actionForwardWebPromotionPage'");
    target.mDMPoster = finder.castView(view, R.id.dm_poster_btn, "field 'mDMPoster'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionForwardWebPromotionPage();
      }
    });
    view = finder.findRequiredView(source, R.id.dm_poster_tv, "field 'mDMPosterTV'");
    target.mDMPosterTV = finder.castView(view, R.id.dm_poster_tv, "field 'mDMPosterTV'");
    view = finder.findRequiredView(source, R.id.dm_poster_hasnew, "field 'mDMPosterNewIV'");
    target.mDMPosterNewIV = finder.castView(view, R.id.dm_poster_hasnew, "field 'mDMPosterNewIV'");
  }

  /**
   * Only the fields are cleared here; the click listeners are left on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mCustomActionBar = null;
    target.mOfflineBarcodeLayout = null;
    target.mOfflineBarcodeTitleTV = null;
    target.mOfflineBarcodeCodeIV = null;
    target.mOfflineBarcodeCodeTV = null;
    target.mOfflineBarcodeRuleTV = null;
    target.mOfflineBarcodeOrderBTN = null;
    target.mDMPoster = null;
    target.mDMPosterTV = null;
    target.mDMPosterNewIV = null;
  }
}
