/*
 * Fills the name text view and the left and right image views of a MineTwoWareView from the source
 * view, and each lookup fails if the id is missing or the view has another type. unbind sets all
 * three fields back to null. Because it clears target first, a second call throws
 * IllegalStateException. No listeners are set, so there is nothing else to undo.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class MineTwoWareView_ViewBinding implements Unbinder {
    private MineTwoWareView target;

    public MineTwoWareView_ViewBinding(MineTwoWareView target, View source) {
        this.target = target;

        target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
        target.nivLeft = Utils.findRequiredViewAsType(source, R.id.niv_left, "field 'nivLeft'", GAImageView.class);
        target.nivRight = Utils.findRequiredViewAsType(source, R.id.niv_right, "field 'nivRight'", GAImageView.class);
    }

    @Override
    public void unbind() {
        MineTwoWareView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvWareName = null;
        target.nivLeft = null;
        target.nivRight = null;
    }
}
