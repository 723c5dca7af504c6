/*
 * Binds the four annotated fields of CheckoutEnterView to the views with matching ids in source,
 * and clears them on unbind. findRequiredViewAsType fails when an id is missing or has the wrong
 * type, and names the quoted field in its message.
 */
package com.wm.priberix.pages.selfcheckout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class CheckoutEnterView_ViewBinding implements Unbinder {
    private CheckoutEnterView target;

    public CheckoutEnterView_ViewBinding(CheckoutEnterView target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.check_enter_title, "field 'mTitleTv'", TextView.class);
        target.mTitleIvDot = Utils.findRequiredViewAsType(source, R.id.check_enter_title_dot, "field 'mTitleIvDot'", ImageView.class);
        target.mGifView = Utils.findRequiredViewAsType(source, R.id.checkout_enter_gv, "field 'mGifView'", GAImageView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.checkout_enter_iv, "field 'mImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        CheckoutEnterView target = this.target;
        // Each binding can be unbound once; target is set to null first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;
        target.mTitleIvDot = null;
        target.mGifView = null;
        target.mImageView = null;
    }
}
