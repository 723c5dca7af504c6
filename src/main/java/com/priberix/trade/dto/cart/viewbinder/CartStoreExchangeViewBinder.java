/*
 * Adapts CartStoreExchangeModel items for a multitype RecyclerView adapter, reusing
 * CartPromotionGiftWareView as the row view with its constructor flag set to false. Each bind
 * hands the model to that view and, when DMShopcartPage.useStaggerLayoutManager is on, makes the
 * row span all columns of the staggered grid.
 */
package com.priberix.trade.dto.cart.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.trade.dto.cart.model.CartStoreExchangeModel;
import com.priberix.trade.pages.DMShopcartPage;
import com.priberix.trade.views.cart.CartPromotionGiftWareView;

import me.drakeet.multitype.ItemViewBinder;

public class CartStoreExchangeViewBinder extends ItemViewBinder<CartStoreExchangeModel, CartStoreExchangeViewBinder.CartStoreExchangeViewHolder> {

    @NonNull
    @Override
    protected CartStoreExchangeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        System.out.println("devuser01 " + getClass().getSimpleName() + " onCreateViewHolder");
        // Every holder from this binder is built with the same false argument, so all exchange
        // rows share that configuration of the view.
        CartPromotionGiftWareView view = new CartPromotionGiftWareView(parent.getContext(), false);
        return new CartStoreExchangeViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CartStoreExchangeViewHolder holder, @NonNull CartStoreExchangeModel item) {
        System.out.println("devuser01 " + getClass().getSimpleName() + " onBindViewHolder");
        holder.cartPromotionGiftWareView.setData(item);
        if (DMShopcartPage.useStaggerLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            if (lp == null) {
                // These are fallback params for a never-attached view: full parent width and
                // content height.
                lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // span the full row
            lp.setFullSpan(true);
            holder.itemView.setLayoutParams(lp);
        }
    }

    public static class CartStoreExchangeViewHolder extends RecyclerView.ViewHolder {
        private final CartPromotionGiftWareView cartPromotionGiftWareView;

        public CartStoreExchangeViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast ties the holder to CartPromotionGiftWareView, so changing the view type in
            // onCreateViewHolder needs the same change here and in the field.
            cartPromotionGiftWareView = (CartPromotionGiftWareView) itemView;
        }
    }
}
