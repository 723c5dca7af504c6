/*
 * Looks up the LinearLayout with id root_layout in the source view and stores it as the target's
 * rootLayout, failing if it is absent or of another type. unbind nulls the field once, and a
 * second call throws IllegalStateException.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class MineShoppingListView_ViewBinding implements Unbinder {
    private MineShoppingListView target;

    public MineShoppingListView_ViewBinding(MineShoppingListView target, View source) {
        this.target = target;

        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MineShoppingListView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;
    }
}
