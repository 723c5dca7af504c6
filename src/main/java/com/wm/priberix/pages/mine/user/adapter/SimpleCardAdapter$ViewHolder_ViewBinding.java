/*
 * Binds and releases the view fields of SimpleCardAdapter.ViewHolder for one card layout. The
 * constructor looks up each view by id inside the source view, checks its type and stores it in
 * the target holder. unbind clears the stored target and every bound field, so the holder no
 * longer refers to the card's views. Call unbind at most once for each binding.
 */
package com.wm.priberix.pages.mine.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.views.PromiseTextView;

public class SimpleCardAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SimpleCardAdapter.ViewHolder target;

    public SimpleCardAdapter$ViewHolder_ViewBinding(SimpleCardAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a wrong view type fails with an error that
        // names the field using the given description text.
        target.netImageView = Utils.findRequiredViewAsType(source, R.id.pic_image, "field 'netImageView'", GAImageView.class);
        target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", PromiseTextView.class);
        target.tvWarePrice = Utils.findRequiredViewAsType(source, R.id.tv_ware_price, "field 'tvWarePrice'", TextView.class);
        target.tvWareOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_ware_origin_price, "field 'tvWareOriginPrice'", TextView.class);
        target.tvWarePriceGain = Utils.findRequiredViewAsType(source, R.id.tv_ware_price_gain, "field 'tvWarePriceGain'", TextView.class);
        target.ivMaskTip = Utils.findRequiredViewAsType(source, R.id.iv_mask_tip, "field 'ivMaskTip'", ImageView.class);
        target.llMask = Utils.findRequiredViewAsType(source, R.id.ll_mask, "field 'llMask'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SimpleCardAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.netImageView = null;
        target.tvWareName = null;
        target.tvWarePrice = null;
        target.tvWareOriginPrice = null;
        target.tvWarePriceGain = null;
        target.ivMaskTip = null;
        target.llMask = null;
    }
}
