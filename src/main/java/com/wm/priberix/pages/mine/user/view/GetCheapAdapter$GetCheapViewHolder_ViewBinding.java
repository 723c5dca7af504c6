/*
 * Fills the grid card holder's eight view fields from an inflated item view and clears them again.
 * Each view is looked up by id in source and, apart from root, cast to its field's type. unbind
 * nulls all eight fields and may run once only: target is cleared first, so a second call throws.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.views.PromiseTextView;

public class GetCheapAdapter$GetCheapViewHolder_ViewBinding implements Unbinder {
    private GetCheapAdapter.GetCheapViewHolder target;

    public GetCheapAdapter$GetCheapViewHolder_ViewBinding(GetCheapAdapter.GetCheapViewHolder target, View source) {
        this.target = target;

        target.netImageView = Utils.findRequiredViewAsType(source, R.id.niv, "field 'netImageView'", GAImageView.class);
        target.tvWraeName = Utils.findRequiredViewAsType(source, R.id.tv_wrae_name, "field 'tvWraeName'", PromiseTextView.class);
        target.tvPriceFluctuation = Utils.findRequiredViewAsType(source, R.id.tv_price_fluctuation, "field 'tvPriceFluctuation'", TextView.class);
        target.tvWareAveragePrice = Utils.findRequiredViewAsType(source, R.id.tv_ware_average_price, "field 'tvWareAveragePrice'", TextView.class);
        target.tvWarePrice = Utils.findRequiredViewAsType(source, R.id.tv_ware_price, "field 'tvWarePrice'", TextView.class);
        // Unlike the header binding, the add-to-cart control here must be an ImageView, so a
        // layout using another view type for this id fails at bind time.
        target.addToShopCart = Utils.findRequiredViewAsType(source, R.id.add_to_shop_cart, "field 'addToShopCart'", ImageView.class);
        target.llAveragePrice = Utils.findRequiredViewAsType(source, R.id.ll_ware_average_price, "field 'llAveragePrice'", LinearLayout.class);
        // root is a plain View field, so it is looked up without a type cast.
        target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    }

    @Override
    public void unbind() {
        GetCheapAdapter.GetCheapViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what makes any later unbind call throw instead of silently doing
        // nothing.
        this.target = null;

        target.netImageView = null;
        target.tvWraeName = null;
        target.tvPriceFluctuation = null;
        target.tvWareAveragePrice = null;
        target.tvWarePrice = null;
        target.addToShopCart = null;
        target.llAveragePrice = null;
        target.root = null;
    }
}
