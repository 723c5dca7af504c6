/*
 * Assigns the ware image and mark image views of a MineSingleImageViewWithMarkItem from the source
 * view, and each lookup fails on a missing id or a wrong type. unbind nulls both fields. A repeat
 * call throws IllegalStateException, because target is cleared on the first one.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class MineSingleImageViewWithMarkItem_ViewBinding implements Unbinder {
    private MineSingleImageViewWithMarkItem target;

    public MineSingleImageViewWithMarkItem_ViewBinding(MineSingleImageViewWithMarkItem target, View source) {
        this.target = target;

        target.nivWare = Utils.findRequiredViewAsType(source, R.id.niv_ware, "field 'nivWare'", GAImageView.class);
        target.nivWareMark = Utils.findRequiredViewAsType(source, R.id.niv_ware_mark, "field 'nivWareMark'", GAImageView.class);
    }

    @Override
    public void unbind() {
        MineSingleImageViewWithMarkItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nivWare = null;
        target.nivWareMark = null;
    }
}
