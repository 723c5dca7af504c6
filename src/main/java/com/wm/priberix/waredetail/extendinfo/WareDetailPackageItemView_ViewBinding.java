/*
 * Binds the three fields of WareDetailPackageItemView from a source view by id. Each lookup fails
 * if the id is missing or has the wrong view type. unbind clears the fields and throws if the
 * bindings were already cleared.
 */
package com.wm.priberix.waredetail.extendinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class WareDetailPackageItemView_ViewBinding implements Unbinder {
    private WareDetailPackageItemView target;

    public WareDetailPackageItemView_ViewBinding(WareDetailPackageItemView target, View source) {
        this.target = target;

        target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
        target.ivWare = Utils.findRequiredViewAsType(source, R.id.iv_ware, "field 'ivWare'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_ware_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        WareDetailPackageItemView target = this.target;
        // A second unbind finds the target already null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llItem = null;
        target.ivWare = null;
        target.tvTitle = null;
    }
}
