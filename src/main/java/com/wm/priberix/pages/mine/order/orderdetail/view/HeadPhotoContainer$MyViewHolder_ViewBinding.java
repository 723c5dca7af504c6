/*
 * ButterKnife binding for the photo view holder. The constructor finds the required image view by
 * id in the item view and stores it on the holder; unbind clears that reference.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class HeadPhotoContainer$MyViewHolder_ViewBinding implements Unbinder {
    private HeadPhotoContainer.MyViewHolder target;

    public HeadPhotoContainer$MyViewHolder_ViewBinding(HeadPhotoContainer.MyViewHolder target, View source) {
        this.target = target;

        target.netImageView = Utils.findRequiredViewAsType(source, R.id.net_image_view, "field 'netImageView'", GAImageView.class);
    }

    @Override
    public void unbind() {
        HeadPhotoContainer.MyViewHolder target = this.target;
        // Calling unbind a second time throws, because the first call nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.netImageView = null;
    }
}
