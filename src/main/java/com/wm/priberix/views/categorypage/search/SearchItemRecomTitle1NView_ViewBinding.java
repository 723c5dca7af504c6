/*
 * Binds the title row's text field to its required child view and nulls it on unbind; calling
 * unbind a second time throws, because target is cleared by the first call.
 */
package com.wm.priberix.views.categorypage.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class SearchItemRecomTitle1NView_ViewBinding implements Unbinder{

    private SearchItemRecomTitle1NView target;

    public SearchItemRecomTitle1NView_ViewBinding(SearchItemRecomTitle1NView target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);

    }

    @Override
    public void unbind() {
        SearchItemRecomTitle1NView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
    }
}
