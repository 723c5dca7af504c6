/*
 * Assigns the root, title and close-icon views of a CategoryFilterItemView from its inflated
 * layout, failing if any is missing or of another type; unbind() nulls them.
 */
package com.wm.priberix.views.categorypage.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CategoryFilterItemView_ViewBinding implements Unbinder {
    private CategoryFilterItemView target;

    public CategoryFilterItemView_ViewBinding(CategoryFilterItemView target, View source) {
        this.target = target;

        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    }

    @Override
    public void unbind() {
        CategoryFilterItemView target = this.target;
        // Guards against a second unbind(), since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlRoot = null;
        target.tvTitle = null;
        target.ivClose = null;
    }
}
