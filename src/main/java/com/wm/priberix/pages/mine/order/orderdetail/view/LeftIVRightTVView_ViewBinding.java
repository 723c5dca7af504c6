/*
 * Looks up the niv_bg, tv_content and niv_left children under the source view and assigns them to
 * a LeftIVRightTVView's three view fields. unbind clears those fields.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class LeftIVRightTVView_ViewBinding implements Unbinder {
    private LeftIVRightTVView target;

    public LeftIVRightTVView_ViewBinding(LeftIVRightTVView target, View source) {
        this.target = target;

        target.netImageView = Utils.findRequiredViewAsType(source, R.id.niv_bg, "field 'netImageView'", GAImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.nivLeft = Utils.findRequiredViewAsType(source, R.id.niv_left, "field 'nivLeft'", GAImageView.class);
    }

    @Override
    public void unbind() {
        LeftIVRightTVView target = this.target;
        // Unbinding twice throws. Clearing this.target first leaves this binding with no reference
        // to the view afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.netImageView = null;
        target.tvContent = null;
        target.nivLeft = null;
    }
}
