/*
 * Extends the base ware-row binding with the up arrow and divider. The super constructor binds the
 * base fields first, and unbind clears this class's fields before passing control to the base
 * unbind.
 */
package com.wm.priberix.views.categorypage.search;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.wm.priberix.R;

public class SearchItemWare1NView_ViewBinding extends SearchItemWareBaseView_ViewBinding {

    private SearchItemWare1NView target;
    public SearchItemWare1NView_ViewBinding(SearchItemWare1NView target, View source) {
        super(target, source);

        this.target = target;

        target.ivUpArrow = Utils.findRequiredViewAsType(source, R.id.iv_up_arrow, "field 'ivUpArrow'", ImageView.class);
        // The divider is a plain View, so the untyped lookup is used.
        target.divider = Utils.findRequiredView(source, R.id.ware_divider_view, "field 'divider'");
    }

    @Override
    public void unbind() {
        SearchItemWare1NView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUpArrow = null;
        target.divider = null;

        // Runs after this class's own target check, so a second unbind throws here before reaching
        // the base.
        super.unbind();
    }
}
