/*
 * Binds the six view fields of GetCheapAdapter's header holder to the views of the header layout,
 * and clears them again. The constructor fetches each view by resource id through ButterKnife's
 * Utils, which throws for a missing view or, in a typed lookup, a view of another class.
 * rootLayout is taken as a plain View without a type check. unbind works once, throwing on a
 * second call, and nulls every field so the holder no longer refers to the views.
 */
package com.priberix.mine.view.specialfloor.getcheap;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.framework.views.PromiseTextView;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;

public class GetCheapAdapter$GetCheapHeaderViewHolder_ViewBinding implements Unbinder {
    private GetCheapAdapter.GetCheapHeaderViewHolder target;

    public GetCheapAdapter$GetCheapHeaderViewHolder_ViewBinding(GetCheapAdapter.GetCheapHeaderViewHolder target, View source) {
        this.target = target;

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
        this.target = null;

        target.nivWare = null;
        target.tvWareName = null;
        target.tvWarePrice = null;
        target.addShopCart = null;
        target.tvTip = null;
        target.rootLayout = null;
    }
}
