/*
 * Looks up the root, title and content views of a CategoryFilterDrawerItemView by id and assigns
 * them to its fields, failing if any is missing or of another type; unbind() later nulls those
 * same fields and may run only once.
 */
package com.wm.priberix.views.categorypage.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CategoryFilterDrawerItemView_ViewBinding implements Unbinder {
    private CategoryFilterDrawerItemView target;

    public CategoryFilterDrawerItemView_ViewBinding(CategoryFilterDrawerItemView target, View source) {
        this.target = target;

        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CategoryFilterDrawerItemView target = this.target;
        // A second unbind() fails here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlRoot = null;
        target.tvTitle = null;
        target.llContent = null;
    }
}
