/*
 * Fills the eight view fields of a HotSaleViewHolder from its inflated item_hot_sale layout and
 * clears them in unbind. The adapter uses this holder both for product rows and for the trailing
 * footer row. The lookups run at once from the holder's constructor, so each id must exist in the
 * layout with the expected type.
 */
package com.wm.priberix.pages.mine.user.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.pages.mine.user.view.FooterView;
import com.wm.priberix.views.categorypage.home.NumberAddButton;

public class HotSaleAdapter$HotSaleViewHolder_ViewBinding implements Unbinder {
    private HotSaleAdapter.HotSaleViewHolder target;

    public HotSaleAdapter$HotSaleViewHolder_ViewBinding(HotSaleAdapter.HotSaleViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is absent or its view cannot be cast, and the
        // quoted field name appears in the message.
        target.netImageView = Utils.findRequiredViewAsType(source, R.id.niv_image, "field 'netImageView'", GAImageView.class);
        target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
        target.tvWareDes = Utils.findRequiredViewAsType(source, R.id.tv_ware_des, "field 'tvWareDes'", TextView.class);
        target.tvWarePrice = Utils.findRequiredViewAsType(source, R.id.tv_ware_price, "field 'tvWarePrice'", TextView.class);
        target.rootLayout = Utils.findRequiredView(source, R.id.normal_root_layout, "field 'rootLayout'");
        target.numberAddButton = Utils.findRequiredViewAsType(source, R.id.number_add_button, "field 'numberAddButton'", NumberAddButton.class);
        target.dividerView = Utils.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
        // footerView lives in the same row layout, and the adapter switches between it and
        // rootLayout rather than using a separate view type for the footer.
        target.footerView = Utils.findRequiredViewAsType(source, R.id.foot_view, "field 'footerView'", FooterView.class);
    }

    @Override
    public void unbind() {
        HotSaleAdapter.HotSaleViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.netImageView = null;
        target.tvWareName = null;
        target.tvWareDes = null;
        target.tvWarePrice = null;
        target.rootLayout = null;
        target.numberAddButton = null;
        target.dividerView = null;
        target.footerView = null;
    }
}
