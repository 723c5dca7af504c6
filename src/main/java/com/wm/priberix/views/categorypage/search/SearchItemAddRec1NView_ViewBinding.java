/*
 * Assigns SearchItemAddRec1NView's root, container and title fields from views found by id in
 * source, failing if any is missing or of another type. unbind sets them back to null and throws
 * if called twice.
 */
package com.wm.priberix.views.categorypage.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class SearchItemAddRec1NView_ViewBinding implements Unbinder {
    private SearchItemAddRec1NView target;

    public SearchItemAddRec1NView_ViewBinding(SearchItemAddRec1NView target, View source) {
        this.target = target;

        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchItemAddRec1NView target = this.target;
        // Because target was nulled on the first unbind, a repeated call throws here instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llRoot = null;
        target.llContainer = null;
        target.tvTitle = null;
    }
}
