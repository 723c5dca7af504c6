/*
 * Binds the root, container and title fields of SearchItemAddRec1NView to the views with matching
 * ids in source. unbind clears them again and throws if it is called twice.
 */
package com.priberix.category.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.category.R;

public class SearchItemAddRec1NView_ViewBinding implements Unbinder {
    private SearchItemAddRec1NView target;

    public SearchItemAddRec1NView_ViewBinding(SearchItemAddRec1NView target) {
        this(target, target);
    }

    public SearchItemAddRec1NView_ViewBinding(SearchItemAddRec1NView target, View source) {
        this.target = target;

        // Each lookup fails if its id is absent from source or the view has a different type, so
        // the layout must provide all three with these types.
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container,
                "field 'llContainer'",
                LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",
                TextView.class);
    }

    @Override
    public void unbind() {
        SearchItemAddRec1NView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is set to null before the fields are cleared, so any later unbind call hits the
        // check above.
        this.target = null;

        target.llRoot = null;
        target.llContainer = null;
        target.tvTitle = null;
    }
}
