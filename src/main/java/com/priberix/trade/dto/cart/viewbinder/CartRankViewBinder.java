/*
 * Binds a CartRankModel to a CartRankView built in code, with the holder keeping the typed view
 * and each bind passing the model to setData. Unlike the other cart binders, it never reads the
 * staggered layout flag or touches layout params, so under a staggered grid the row's span is left
 * to its existing params.
 */
package com.priberix.trade.dto.cart.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.trade.dto.cart.model.CartRankModel;
import com.priberix.trade.views.cart.CartRankView;

import me.drakeet.multitype.ItemViewBinder;

public class CartRankViewBinder extends ItemViewBinder<CartRankModel, CartRankViewBinder.CartRankViewHolder> {

    public static class CartRankViewHolder extends RecyclerView.ViewHolder {
        /**
         * Package-private, unlike the private fields in the other holders, so code in this package
         * can reach the view.
         */
        CartRankView mCartRankView;

        public CartRankViewHolder(final View itemView) {
            super(itemView);
            mCartRankView = (CartRankView) itemView;
        }
    }

    @NonNull
    @Override
    protected CartRankViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        System.out.println("devuser01 "+getClass().getSimpleName() + " onCreateViewHolder");
        final CartRankView view = new CartRankView(parent.getContext());
        return new CartRankViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CartRankViewHolder holder, @NonNull CartRankModel item) {
        System.out.println("devuser01 "+getClass().getSimpleName() + " onBindViewHolder");
        holder.mCartRankView.setData(item);
    }

}
