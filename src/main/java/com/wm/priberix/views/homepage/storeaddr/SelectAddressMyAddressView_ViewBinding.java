/*
 * Binds SelectAddressMyAddressView to its layout. The constructor looks up each view by id under
 * the source view, assigns it to the target's field, and wires four views to target methods
 * through debouncing click listeners. Those four views are also kept in this binding's own fields
 * so unbind can clear their listeners. unbind nulls every bound field on the target and works
 * once; a second call throws IllegalStateException.
 */
package com.wm.priberix.views.homepage.storeaddr;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.TextView;
import com.priberix.framework.views.GradientButton;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;

/**
 * ButterKnife's binding of SelectAddressMyAddressView (what its annotation processor writes): finds each view
 * that a field or a click method names by id in the source view.
 */
public class SelectAddressMyAddressView_ViewBinding implements Unbinder {
  private SelectAddressMyAddressView target;
  private View view_create_address_tv;
  private View view_empty_view_create_address_btn;
  private View view_login_btn;
  private View view_show_more_ll;

  public SelectAddressMyAddressView_ViewBinding(final SelectAddressMyAddressView target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has the wrong type, and the quoted
    // text names the field in that error.
    target.loginTipsTV = Utils.findRequiredViewAsType(source, R.id.login_tips_tv, "field 'loginTipsTV'", TextView.class);
    // One lookup serves both the field and the click method, and the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'login'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", GradientButton.class);
    view_login_btn = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // debounced, so rapid taps do not run login several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.login();
      }
    });
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_ll, "field 'mEmptyView'");
    target.mEmptyViewErrorTV = Utils.findRequiredViewAsType(source, R.id.empty_view_error_tv, "field 'mEmptyViewErrorTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.empty_view_create_address_btn, "field 'mEmptyViewCreateBtn' and method 'createAddressFromEmptyView'");
    target.mEmptyViewCreateBtn = Utils.castView(view, R.id.empty_view_create_address_btn, "field 'mEmptyViewCreateBtn'", GradientButton.class);
    view_empty_view_create_address_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.createAddressFromEmptyView();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_more_ll, "field 'showMoreLL' and method 'toggleShowAllAddress'");
    // showMoreLL and createAddressTV are plain View fields, so no cast is needed.
    target.showMoreLL = view;
    view_show_more_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.toggleShowAllAddress();
      }
    });
    target.showMoreTV = Utils.findRequiredViewAsType(source, R.id.show_more_tv, "field 'showMoreTV'", TextView.class);
    target.mMyAddressLV = Utils.findRequiredViewAsType(source, R.id.myaddress_lv, "field 'mMyAddressLV'", JazzyListView.class);
    view = Utils.findRequiredView(source, R.id.create_address_tv, "field 'createAddressTV' and method 'createAddressFromAddressView'");
    target.createAddressTV = view;
    view_create_address_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.createAddressFromAddressView();
      }
    });
    target.spaceLL = Utils.findRequiredView(source, R.id.space_ll, "field 'spaceLL'");
  }

  @Override
  public void unbind() {
    SelectAddressMyAddressView target = this.target;
    // Clearing target first makes a second unbind fail fast instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the target holding no views after unbind.
    target.loginTipsTV = null;
    target.loginBtn = null;
    target.mEmptyView = null;
    target.mEmptyViewErrorTV = null;
    target.mEmptyViewCreateBtn = null;
    target.showMoreLL = null;
    target.showMoreTV = null;
    target.mMyAddressLV = null;
    target.createAddressTV = null;
    target.spaceLL = null;

    // The listeners are removed from the kept views because each anonymous listener holds the
    // target.
    view_create_address_tv.setOnClickListener(null);
    view_create_address_tv = null;

    view_empty_view_create_address_btn.setOnClickListener(null);
    view_empty_view_create_address_btn = null;

    view_login_btn.setOnClickListener(null);
    view_login_btn = null;

    view_show_more_ll.setOnClickListener(null);
    view_show_more_ll = null;
  }
}
