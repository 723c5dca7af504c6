/*
 * Binds the holder's single tvAnswerBtn field to the answer button in the row view and clears it
 * again on unbind.
 */
package com.wm.priberix.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class ResearchAnswerAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private ResearchAnswerAdapter.MyViewHolder target;

    public ResearchAnswerAdapter$MyViewHolder_ViewBinding(ResearchAnswerAdapter.MyViewHolder target,
                                                          View source) {
        this.target = target;

        // Throws if the row layout has no view with this id or it is not a TextView.
        target.tvAnswerBtn = Utils.findRequiredViewAsType(source, R.id.tv_answer_btn, "field 'tvAnswerBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        ResearchAnswerAdapter.MyViewHolder target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvAnswerBtn = null;
    }
}
