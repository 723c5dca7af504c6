/*
 * Binds and clears the three ListFooterView fields. The constructor looks each child up by id in
 * the source view and checks its type, and unbind sets the fields back to null.
 */
package com.wm.priberix.views.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class ListFooterView_ViewBinding implements Unbinder {
    private ListFooterView target;

    public ListFooterView_ViewBinding(ListFooterView target, View source) {
        this.target = target;

        // A missing view, or one of another type, fails here with the quoted field name in the
        // error.
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
        target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", GAImageView.class);
        target.textview = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textview'", TextView.class);
    }

    @Override
    public void unbind() {
        ListFooterView target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llLoading = null;
        target.ivLoading = null;
        target.textview = null;
    }
}
