/*
 * Binds the list view and the empty view of a WareEvaluationListView from a source view, and
 * clears both fields again on unbind.
 */
package com.wm.priberix.pages.category.evalute.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.ui.widget.GAEmptyView;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;

public class WareEvaluationListView_ViewBinding implements Unbinder {
    private WareEvaluationListView target;

    public WareEvaluationListView_ViewBinding(WareEvaluationListView target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing from the source or the view
        // found has another type.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", JazzyListView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.mEmptyView, "field 'mEmptyView'", GAEmptyView.class);
    }

    @Override
    public void unbind() {
        WareEvaluationListView target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mEmptyView = null;
    }
}
