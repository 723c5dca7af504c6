/*
 * Binds the seven view fields of a SimpleCardAdapter.ViewHolder to the views of one inflated card,
 * and clears them again. The constructor looks up each view by resource id through ButterKnife's
 * Utils, which throws when a required view is missing or has another type, so a layout without any
 * of these ids fails when binding. unbind drops its own reference to the holder first and then
 * nulls each field.
 */
package com.priberix.mine.view.specialfloor.dailycheck;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.framework.views.PromiseTextView;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;

public class SimpleCardAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. unbind sets this to null, which is how a second unbind call is
     * detected.
     */
    private SimpleCardAdapter.ViewHolder target;

    public SimpleCardAdapter$ViewHolder_ViewBinding(SimpleCardAdapter.ViewHolder target, View source) {
        this.target = target;

        target.netImageView = Utils.findRequiredViewAsType(source, R.id.net_image_view, "field 'netImageView'", GAImageView.class);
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
        // A repeated unbind finds target already null and throws, rather than quietly doing
        // nothing.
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
