/*
 * Fills the four view fields of a MineShoppingGuideTitleItem from the given source view, and each
 * lookup fails if the id is missing or the view has the wrong type. No listeners are attached, so
 * unbinding only drops references. unbind may run once, and a second call throws
 * IllegalStateException.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class MineShoppingGuideTitleItem_ViewBinding implements Unbinder {
    private MineShoppingGuideTitleItem target;

    public MineShoppingGuideTitleItem_ViewBinding(MineShoppingGuideTitleItem target, View source) {
        this.target = target;

        target.netImageView = Utils.findRequiredViewAsType(source, R.id.niv_icon, "field 'netImageView'", GAImageView.class);
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
        target.tvSubTitleName = Utils.findRequiredViewAsType(source, R.id.tv_subTitle_name, "field 'tvSubTitleName'", TextView.class);
    }

    @Override
    public void unbind() {
        MineShoppingGuideTitleItem target = this.target;
        // Clearing target before the fields makes this guard trip on any repeat call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.netImageView = null;
        target.tvTitleName = null;
        target.tvMore = null;
        target.tvSubTitleName = null;
    }
}
