/*
 * Adapts CartStoreModel items for a multitype RecyclerView adapter, creating a CartStoreView in
 * code for each holder and binding the model into it. When DMShopcartPage.useStaggerLayoutManager
 * is set, each store row is marked full-span so it runs across every column of the staggered grid
 * instead of sitting in one.
 */
package com.priberix.trade.dto.cart.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.trade.dto.cart.model.CartStoreModel;
import com.priberix.trade.pages.DMShopcartPage;
import com.priberix.trade.views.cart.CartStoreView;

import me.drakeet.multitype.ItemViewBinder;

public class CartStoreViewBinder extends ItemViewBinder<CartStoreModel, CartStoreViewBinder.CartStoreViewHolder> {

    @NonNull
    @Override
    protected CartStoreViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        System.out.println("devuser01 " + getClass().getSimpleName() + " onCreateViewHolder");
        CartStoreView view = new CartStoreView(parent.getContext());
        return new CartStoreViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CartStoreViewHolder holder, @NonNull CartStoreModel item) {
        System.out.println("devuser01 " + getClass().getSimpleName() + " onBindViewHolder");
        holder.mCartStoreView.setData(item);
        // With the flag off, params are left untouched and the row keeps whatever the active
        // layout manager assigned.
        if (DMShopcartPage.useStaggerLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            if (lp == null) {
                lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // span the full row
            lp.setFullSpan(true);
            holder.itemView.setLayoutParams(lp);
        }
    }

    public static class CartStoreViewHolder extends RecyclerView.ViewHolder {
        private final CartStoreView mCartStoreView;

        public CartStoreViewHolder(@NonNull View itemView) {
            super(itemView);
            // The holder relies on onCreateViewHolder having built a CartStoreView; any other
            // itemView throws ClassCastException here.
            mCartStoreView = (CartStoreView) itemView;
        }
    }
}
