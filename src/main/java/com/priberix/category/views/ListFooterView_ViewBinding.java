/*
 * Assigns ListFooterView's three bound fields from the views with ids ll_loading, iv_loading and
 * textview inside source, and nulls them again on unbind.
 */
package com.priberix.category.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.category.R;
import com.priberix.image.main.GAImageView;

public class ListFooterView_ViewBinding implements Unbinder {
    private ListFooterView target;

    public ListFooterView_ViewBinding(ListFooterView target) {
        this(target, target);
    }

    public ListFooterView_ViewBinding(ListFooterView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the footer
        // layout must keep all three ids with these types.
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
        target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", GAImageView.class);
        target.textview = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textview'", TextView.class);
    }

    @Override
    public void unbind() {
        ListFooterView target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llLoading = null;
        target.ivLoading = null;
        target.textview = null;
    }
}
