/*
 * Binds a CartFullGiftModel to a CartPromotionGiftWareView row in a MultiType RecyclerView list.
 * onCreateViewHolder constructs the view with a false second argument and the holder keeps it
 * typed; onBindViewHolder passes the model to setData. When the staggered layout flag is set, each
 * row is also made to span all columns.
 */
package com.priberix.trade.dto.cart.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.trade.dto.cart.model.CartFullGiftModel;
import com.priberix.trade.pages.DMShopcartPage;
import com.priberix.trade.views.cart.CartPromotionGiftWareView;

import me.drakeet.multitype.ItemViewBinder;

public class CartFullGiftViewBinder extends ItemViewBinder<CartFullGiftModel, CartFullGiftViewBinder.CartFullGiftViewHolder> {

    public static class CartFullGiftViewHolder extends RecyclerView.ViewHolder{
        private final CartPromotionGiftWareView cartPromotionGiftWareView;
        public CartFullGiftViewHolder(final View itemView) {
            super(itemView);
            // Works only with the view type built in onCreateViewHolder; any other item view
            // throws ClassCastException here.
            cartPromotionGiftWareView = (CartPromotionGiftWareView)itemView;
        }
    }

    @NonNull
    @Override
    protected CartFullGiftViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        System.out.println("devuser01 "+getClass().getSimpleName() + " onCreateViewHolder");
        // CartRaisePriceWareViewBinder builds the same view class with the same argument, so both
        // row types share one rendering view.
        final CartPromotionGiftWareView view = new CartPromotionGiftWareView(parent.getContext(), false);
        return new CartFullGiftViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CartFullGiftViewHolder holder, @NonNull CartFullGiftModel item) {
        System.out.println("devuser01 "+getClass().getSimpleName() + " onBindViewHolder");
        holder.cartPromotionGiftWareView.setData(item);
        if(DMShopcartPage.useStaggerLayoutManager){
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                        StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            }
            // Full span keeps the gift row on its own line; setLayoutParams then applies the
            // change to the view.
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

}
