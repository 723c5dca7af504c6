/*
 * Binds the eight view fields of GetCheapAdapter's grid item holder to the views of the item
 * layout, and clears them in unbind. Each lookup goes through ButterKnife's Utils by resource id.
 * It throws when the view is missing or, in a typed lookup, is not of the requested class; root is
 * taken as a plain View. unbind drops its own target reference before nulling the fields, so a
 * second call throws IllegalStateException.
 */
package com.priberix.mine.view.specialfloor.getcheap;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.framework.views.PromiseTextView;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;

public class GetCheapAdapter$GetCheapViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; null once unbind has run.
     */
    private GetCheapAdapter.GetCheapViewHolder target;

    public GetCheapAdapter$GetCheapViewHolder_ViewBinding(GetCheapAdapter.GetCheapViewHolder target, View source) {
        this.target = target;

        target.netImageView = Utils.findRequiredViewAsType(source, R.id.net_image_view, "field 'netImageView'", GAImageView.class);
        target.tvWraeName = Utils.findRequiredViewAsType(source, R.id.tv_wrae_name, "field 'tvWraeName'", PromiseTextView.class);
        target.tvPriceFluctuation = Utils.findRequiredViewAsType(source, R.id.tv_price_fluctuation, "field 'tvPriceFluctuation'", TextView.class);
        target.tvWareAveragePrice = Utils.findRequiredViewAsType(source, R.id.tv_ware_average_price, "field 'tvWareAveragePrice'", TextView.class);
        target.tvWarePrice = Utils.findRequiredViewAsType(source, R.id.tv_ware_price, "field 'tvWarePrice'", TextView.class);
        target.addToShopCart = Utils.findRequiredViewAsType(source, R.id.add_to_shop_cart, "field 'addToShopCart'", ImageView.class);
        // The field name differs from the id ll_ware_average_price, and the lookup uses only the
        // id.
        target.llAveragePrice = Utils.findRequiredViewAsType(source, R.id.ll_ware_average_price, "field 'llAveragePrice'", LinearLayout.class);
        target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    }

    @Override
    public void unbind() {
        GetCheapAdapter.GetCheapViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
