/*
 * Assigns GetCheapView's recyclerView field from its inflated layout, throwing if the id is
 * missing or not a RecyclerView. unbind nulls that field and works only once.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class GetCheapView_ViewBinding implements Unbinder {
    private GetCheapView target;

    public GetCheapView_ViewBinding(GetCheapView target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GetCheapView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the field so a repeated unbind throws at the check above.
        this.target = null;

        target.recyclerView = null;
    }
}
