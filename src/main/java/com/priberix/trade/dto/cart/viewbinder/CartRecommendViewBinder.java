/*
 * Adapts CartRecommendModel items for a multitype RecyclerView adapter by building a
 * CartRecommendView in code for each holder and handing it the model on each bind. Unlike the
 * title, store and settlement binders, it never touches span settings, so in a staggered grid each
 * item fills a single column.
 */
package com.priberix.trade.dto.cart.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.trade.dto.cart.model.CartRecommendModel;
import com.priberix.trade.views.cart.CartRecommendView;

import me.drakeet.multitype.ItemViewBinder;

public class CartRecommendViewBinder extends ItemViewBinder<CartRecommendModel, CartRecommendViewBinder.CartRecommendViewHolder> {

    @NonNull
    @Override
    protected CartRecommendViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        System.out.println("devuser01 CartRecommendViewHolder onCreateViewHolder");
        CartRecommendView view = new CartRecommendView(parent.getContext());

        return new CartRecommendViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CartRecommendViewHolder holder, @NonNull CartRecommendModel item) {
        System.out.println("devuser01 CartRecommendViewHolder onBindViewHolder");
        // Bind does nothing but forward the model, so everything shown for a recycled holder
        // depends on setData overwriting the previous item's state.
        holder.cartRecommendView.setData(item);
    }

    public static class CartRecommendViewHolder extends RecyclerView.ViewHolder {
        private final CartRecommendView cartRecommendView;

        public CartRecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            cartRecommendView = (CartRecommendView) itemView;
        }
    }
}
