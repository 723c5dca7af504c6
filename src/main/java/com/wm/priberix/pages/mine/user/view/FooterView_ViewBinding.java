/*
 * Binds FooterView's text view and inner root by id, with no click handlers. unbind clears both
 * fields and throws if the binding was already cleared.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class FooterView_ViewBinding implements Unbinder {
    /**
     * Set to null on unbind and checked there, so a binding can be cleared only once.
     */
    private FooterView target;

    public FooterView_ViewBinding(FooterView target, View source) {
        this.target = target;

        // Both lookups throw if their id is missing from the source, with the quoted field name in
        // the error.
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
        target.rootView = Utils.findRequiredView(source, R.id.footview_root, "field 'rootView'");
    }

    @Override
    public void unbind() {
        FooterView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
        target.rootView = null;
    }
}
