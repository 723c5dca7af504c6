/*
 * Binds and clears GetCheapView's RecyclerView field: the constructors look up recycler_view in
 * the source view, and unbind sets the field back to null.
 */
package com.priberix.mine.view.specialfloor.getcheap;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.mine.R;

public class GetCheapView_ViewBinding implements Unbinder {
    private GetCheapView target;

    public GetCheapView_ViewBinding(GetCheapView target) {
        this(target, target);
    }

    public GetCheapView_ViewBinding(GetCheapView target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GetCheapView target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
