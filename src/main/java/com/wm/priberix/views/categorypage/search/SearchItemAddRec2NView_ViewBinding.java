/*
 * Connects the three view fields of SearchItemAddRec2NView to views found by id under the source
 * view, and sets them back to null on unbind.
 */
package com.wm.priberix.views.categorypage.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class SearchItemAddRec2NView_ViewBinding implements Unbinder {
    private SearchItemAddRec2NView target;

    public SearchItemAddRec2NView_ViewBinding(SearchItemAddRec2NView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so a layout that
        // lacks any of these ids fails at bind time.
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchItemAddRec2NView target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llRoot = null;
        target.llContainer = null;
        target.tvTitle = null;
    }
}
