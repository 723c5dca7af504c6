/*
 * Fills the header holder's view fields from an inflated item view and clears them again. The
 * constructor looks up each required view by id in source and casts it to the field's type. unbind
 * nulls every field and works only once, because a second call finds target already null and
 * throws.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.views.PromiseTextView;

public class GetCheapAdapter$GetCheapHeaderViewHolder_ViewBinding implements Unbinder {
    private GetCheapAdapter.GetCheapHeaderViewHolder target;

    public GetCheapAdapter$GetCheapHeaderViewHolder_ViewBinding(GetCheapAdapter.GetCheapHeaderViewHolder target, View source) {
        this.target = target;

        // The quoted description names the field in the error raised when source has no view with
        // this id or the view has another type.
        target.nivWare = Utils.findRequiredViewAsType(source, R.id.niv_ware, "field 'nivWare'", GAImageView.class);
        target.tvWareName = Utils.findRequiredViewAsType(source, R.id.ware_name, "field 'tvWareName'", PromiseTextView.class);
        target.tvWarePrice = Utils.findRequiredViewAsType(source, R.id.tv_ware_price, "field 'tvWarePrice'", TextView.class);
        target.addShopCart = Utils.findRequiredViewAsType(source, R.id.add_shop_cart, "field 'addShopCart'", TextView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.rootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    }

    @Override
    public void unbind() {
        GetCheapAdapter.GetCheapHeaderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes a repeated unbind fail at the check
        // above.
        this.target = null;

        target.nivWare = null;
        target.tvWareName = null;
        target.tvWarePrice = null;
        target.addShopCart = null;
        target.tvTip = null;
        target.rootLayout = null;
    }
}
