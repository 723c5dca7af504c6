/*
 * Looks up the root, title, check icon and divider of a CategoryFilterMenuContentItemView and
 * assigns them to its fields. A missing id fails the lookup, and the typed lookups also fail on a
 * wrong view type; unbind() clears the fields.
 */
package com.wm.priberix.views.categorypage.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CategoryFilterMenuContentItemView_ViewBinding implements Unbinder {
    private CategoryFilterMenuContentItemView target;

    public CategoryFilterMenuContentItemView_ViewBinding(CategoryFilterMenuContentItemView target, View source) {
        this.target = target;

        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
        // The divider stays a plain View, so only its presence is checked, not its type.
        target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
    }

    @Override
    public void unbind() {
        CategoryFilterMenuContentItemView target = this.target;
        // unbind() may run only once; later calls fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlRoot = null;
        target.tvTitle = null;
        target.ivCheck = null;
        target.vDivider = null;
    }
}
