/*
 * Binds a CartRaisePriceWareModel to a CartPromotionGiftWareView row, the same view class
 * CartFullGiftViewBinder uses. The holder keeps the typed view built in onCreateViewHolder, and
 * each bind passes the model to setData. Under the staggered layout flag, the row is forced to
 * full span so it covers every column.
 */
package com.priberix.trade.dto.cart.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.trade.dto.cart.model.CartRaisePriceWareModel;
import com.priberix.trade.pages.DMShopcartPage;
import com.priberix.trade.views.cart.CartPromotionGiftWareView;

import me.drakeet.multitype.ItemViewBinder;

public class CartRaisePriceWareViewBinder extends ItemViewBinder<CartRaisePriceWareModel, CartRaisePriceWareViewBinder.CartRaisePriceWareViewHolder> {

    public static class CartRaisePriceWareViewHolder extends RecyclerView.ViewHolder{
        private final CartPromotionGiftWareView cartPromotionGiftWareView;
        public CartRaisePriceWareViewHolder(final View itemView) {
            super(itemView);
            // Any item view other than a CartPromotionGiftWareView would fail this cast.
            cartPromotionGiftWareView = (CartPromotionGiftWareView)itemView;
        }
    }

    @NonNull
    @Override
    protected CartRaisePriceWareViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        System.out.println("devuser01 "+getClass().getSimpleName() + " onCreateViewHolder");
        // The second constructor argument is false here, matching CartFullGiftViewBinder.
        final CartPromotionGiftWareView view = new CartPromotionGiftWareView(parent.getContext(), false);
        return new CartRaisePriceWareViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CartRaisePriceWareViewHolder holder, @NonNull CartRaisePriceWareModel item) {
        System.out.println("devuser01 "+getClass().getSimpleName() + " onBindViewHolder");
        holder.cartPromotionGiftWareView.setData(item);
        if(DMShopcartPage.useStaggerLayoutManager){
            // The cast assumes staggered-grid params; a view with none gets full-width,
            // content-height params instead.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                        StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            }
            // Marking full span and then reassigning the params puts this row alone across all
            // columns.
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

}
