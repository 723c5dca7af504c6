/*
 * Binds the seven views of a tag-detail ware row holder by looking each one up by id in the row
 * view: image, name, promotion tags, current and original price, quantity button and sold-out tip.
 * Each lookup throws if the view is missing or has another type, so the item layout must contain
 * every id. unbind clears all seven fields and fails if it runs twice.
 */
package com.priberix.mine.view.specialfloor.liferecord;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.framework.views.PromiseTextView;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.priberix.mine.view.wanted.collection.NumberAddButton;

public class LiferecordTagDetailAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private LiferecordTagDetailAdapter.MyViewHolder target;

    /**
     * source is the row's root view, and none of the seven lookups is optional.
     */
    public LiferecordTagDetailAdapter$MyViewHolder_ViewBinding(LiferecordTagDetailAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.netImageView = Utils.findRequiredViewAsType(source, R.id.net_image_view, "field 'netImageView'", GAImageView.class);
        target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", PromiseTextView.class);
        // The field's type is this package's SimplePromotionTagContainer, so the layout must
        // declare that exact class under this id.
        target.promotionTagsContainer = Utils.findRequiredViewAsType(source, R.id.simple_promotion_tag_container, "field 'promotionTagsContainer'", SimplePromotionTagContainer.class);
        target.tvWarePrice = Utils.findRequiredViewAsType(source, R.id.tv_ware_price, "field 'tvWarePrice'", TextView.class);
        target.tvWareOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_ware_origin_price, "field 'tvWareOriginPrice'", TextView.class);
        target.numberAddButton = Utils.findRequiredViewAsType(source, R.id.number_add_button, "field 'numberAddButton'", NumberAddButton.class);
        target.tvSaleOutTip = Utils.findRequiredViewAsType(source, R.id.tv_sale_out_tip, "field 'tvSaleOutTip'", TextView.class);
    }

    @Override
    public void unbind() {
        LiferecordTagDetailAdapter.MyViewHolder target = this.target;
        // target is set to null before the fields are cleared, which makes a second call throw
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.netImageView = null;
        target.tvWareName = null;
        target.promotionTagsContainer = null;
        target.tvWarePrice = null;
        target.tvWareOriginPrice = null;
        target.numberAddButton = null;
        target.tvSaleOutTip = null;
    }
}
