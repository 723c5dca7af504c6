/*
 * Looks up the recycler_view and net_image_view children under the source view and stores them in
 * a HeadPhotoContainer's recyclerView and netImageView fields. unbind later sets both fields back
 * to null.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class HeadPhotoContainer_ViewBinding implements Unbinder {
    private HeadPhotoContainer target;

    public HeadPhotoContainer_ViewBinding(HeadPhotoContainer target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.netImageView = Utils.findRequiredViewAsType(source, R.id.net_image_view, "field 'netImageView'", GAImageView.class);
    }

    @Override
    public void unbind() {
        HeadPhotoContainer target = this.target;
        // A second unbind throws. The stored target is nulled before the fields are cleared, so
        // this binding holds no reference to the container once the first call returns.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.netImageView = null;
    }
}
