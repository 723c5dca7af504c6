/*
 * Points SelectAddressLocateView's list and spacer fields at views found by id in a source view,
 * and clears them on unbind. The one-argument constructor uses the target itself as the source.
 */
package com.priberix.address.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.address.R;
import com.twotoasters.jazzylistview.JazzyListView;

public class SelectAddressLocateView_ViewBinding implements Unbinder {
  private SelectAddressLocateView target;

  public SelectAddressLocateView_ViewBinding(SelectAddressLocateView target) {
    this(target, target);
  }

  public SelectAddressLocateView_ViewBinding(SelectAddressLocateView target, View source) {
    this.target = target;

    target.mLocateLV = Utils.findRequiredViewAsType(source, R.id.locate_lv, "field 'mLocateLV'", JazzyListView.class);
    target.spaceLL = Utils.findRequiredView(source, R.id.space_ll, "field 'spaceLL'");
  }

  @Override
  public void unbind() {
    SelectAddressLocateView target = this.target;
    // unbind works once; a second call throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocateLV = null;
    target.spaceLL = null;
  }
}
