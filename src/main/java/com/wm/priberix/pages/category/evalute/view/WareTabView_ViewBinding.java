/*
 * Looks up the title, count and underline views of a WareTabView in a source view and assigns them
 * to its fields; unbind clears them.
 */
package com.wm.priberix.pages.category.evalute.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class WareTabView_ViewBinding implements Unbinder {
    private WareTabView target;

    public WareTabView_ViewBinding(WareTabView target, View source) {
        this.target = target;

        target.tabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'tabTitle'", TextView.class);
        target.tabCount = Utils.findRequiredViewAsType(source, R.id.tab_count, "field 'tabCount'", TextView.class);
        // The underline is fetched as a plain View with no type check, since its field is a View.
        target.viewTabLine = Utils.findRequiredView(source, R.id.view_tab_line, "field 'viewTabLine'");
    }

    @Override
    public void unbind() {
        WareTabView target = this.target;
        // Unbinding twice throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabTitle = null;
        target.tabCount = null;
        target.viewTabLine = null;
    }
}
