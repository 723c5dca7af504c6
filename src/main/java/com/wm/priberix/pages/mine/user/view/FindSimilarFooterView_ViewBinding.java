/*
 * Binds FindSimilarFooterView's textView and rootView to views of its layout by id, and throws
 * IllegalStateException if either is missing. unbind nulls both fields and throws if it is called
 * again.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class FindSimilarFooterView_ViewBinding implements Unbinder {
    private FindSimilarFooterView target;

    public FindSimilarFooterView_ViewBinding(FindSimilarFooterView target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
        // rootView is taken as a plain View, so no type check applies to it.
        target.rootView = Utils.findRequiredView(source, R.id.footview_root, "field 'rootView'");
    }

    @Override
    public void unbind() {
        FindSimilarFooterView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.textView = null;
        target.rootView = null;
    }
}
