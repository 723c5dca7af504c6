/*
 * Connects CheckoutIDCardView's six bound fields to the TextView and EditText children found under
 * a source view, and releases them again in unbind.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CheckoutIDCardView_ViewBinding implements Unbinder {

    private CheckoutIDCardView target;

    /**
     * Each lookup is required and typed, so a missing id or a view of another class makes
     * ButterKnife's Utils throw an exception that names the field.
     */
    public CheckoutIDCardView_ViewBinding(CheckoutIDCardView target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitleTv'", TextView.class);
        target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.promptTv, "field 'mPromptTv'", TextView.class);
        target.mNameLabelTv = Utils.findRequiredViewAsType(source, R.id.nameLabelTv, "field 'mNameLabelTv'", TextView.class);
        target.mNameEt = Utils.findRequiredViewAsType(source, R.id.nameEt, "field 'mNameEt'", EditText.class);
        target.mIdCardLabelTv = Utils.findRequiredViewAsType(source, R.id.idCardLabelTv, "field 'mIdCardLabelTv'", TextView.class);
        target.mIdCardEt = Utils.findRequiredViewAsType(source, R.id.idCardEt, "field 'mIdCardEt'", EditText.class);
    }

    /**
     * Single-use: target is nulled first, so a second call throws, and afterward the view's bound
     * fields must not be dereferenced.
     */
    @Override
    public void unbind() {
        CheckoutIDCardView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleTv = null;
        target.mPromptTv = null;
        target.mNameLabelTv = null;
        target.mNameEt = null;
        target.mIdCardLabelTv = null;
        target.mIdCardEt = null;
    }
}
