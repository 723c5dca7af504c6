/*
 * Wires the additional-card holder to its layout: the constructor looks up the title view in the
 * given source view and stores it on the target, and unbind clears that reference exactly once.
 */
package com.wm.priberix.pages.mine.vip;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class AdditionalCardViewHolder_ViewBinding implements Unbinder {
    private AdditionalCardViewHolder target;

    public AdditionalCardViewHolder_ViewBinding(AdditionalCardViewHolder target, View source) {
        this.target = target;

        target.textLabelTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textLabelTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        AdditionalCardViewHolder target = this.target;
        // A second unbind fails here because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textLabelTitle = null;
    }
}
