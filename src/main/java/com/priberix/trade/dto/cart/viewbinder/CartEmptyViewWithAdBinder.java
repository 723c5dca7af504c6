/*
 * Binds a CartEmptyWithAdModel to a ShopCartEmptyView inflated from a layout resource, leaving all
 * content rendering to the view's setData. The holder stores the typed view, and each bind makes
 * the row full-span when the shop-cart page uses a staggered grid.
 */
package com.priberix.trade.dto.cart.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.trade.R;
import com.priberix.trade.dto.cart.model.CartEmptyWithAdModel;
import com.priberix.trade.pages.DMShopcartPage;
import com.priberix.trade.views.cart.ShopCartEmptyView;

import me.drakeet.multitype.ItemViewBinder;

public class CartEmptyViewWithAdBinder extends ItemViewBinder<CartEmptyWithAdModel, CartEmptyViewWithAdBinder.CartEmptyWithAdViewHolder> {

    public static class CartEmptyWithAdViewHolder extends RecyclerView.ViewHolder{
        private final ShopCartEmptyView shopCartEmptyView;
        public CartEmptyWithAdViewHolder(final View itemView) {
            super(itemView);
            shopCartEmptyView = (ShopCartEmptyView)itemView;
        }
    }

    @NonNull
    @Override
    protected CartEmptyWithAdViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        System.out.println("devuser01 "+getClass().getSimpleName() + " onCreateViewHolder");
        // The layout's root element must be a ShopCartEmptyView for this cast; passing the parent
        // with attachToRoot false lets the parent build layout params from the XML attributes
        // without adding the view.
        final ShopCartEmptyView view = (ShopCartEmptyView) inflater.inflate(R.layout.trade_cart_ad_empty_view, parent, false);
        return new CartEmptyWithAdViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CartEmptyWithAdViewHolder holder, @NonNull CartEmptyWithAdModel item) {
        System.out.println("devuser01 "+getClass().getSimpleName() + " onBindViewHolder");
        holder.shopCartEmptyView.setData(item);
        if(DMShopcartPage.useStaggerLayoutManager){
            // The cast assumes staggered-grid params; when params are missing, a full-width,
            // content-height set is made instead.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                        StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            }
            // Full span gives this placeholder the whole row width across every column.
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

}
