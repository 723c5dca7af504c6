/*
 * Adapts CartSettlementModel items for a multitype RecyclerView adapter, creating a
 * CartSettlementView in code for each holder and feeding it the model on bind. Under the
 * staggered-grid mode flagged by DMShopcartPage.useStaggerLayoutManager, each settlement row is
 * forced to span every column.
 */
package com.priberix.trade.dto.cart.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.trade.dto.cart.model.CartSettlementModel;
import com.priberix.trade.pages.DMShopcartPage;
import com.priberix.trade.views.cart.CartSettlementView;

import me.drakeet.multitype.ItemViewBinder;

public class CartSettlementViewBinder extends ItemViewBinder<CartSettlementModel, CartSettlementViewBinder.CartSettlementViewHolder> {

    @NonNull
    @Override
    protected CartSettlementViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        System.out.println("devuser01 " + getClass().getSimpleName() + " onCreateViewHolder");
        // The supplied inflater goes unused, and the view is constructed from the parent's
        // context, so it carries no layout params until RecyclerView supplies them.
        CartSettlementView view = new CartSettlementView(parent.getContext());
        return new CartSettlementViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CartSettlementViewHolder holder, @NonNull CartSettlementModel item) {
        System.out.println("devuser01 " + getClass().getSimpleName() + " onBindViewHolder");
        holder.cartSettlementView.setData(item);
        if (DMShopcartPage.useStaggerLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // Null params are replaced with a full-width, wrap-content set, so setFullSpan below
            // always has an object to modify.
            if (lp == null) {
                lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // span the full row
            lp.setFullSpan(true);
            holder.itemView.setLayoutParams(lp);
        }
    }

    public static class CartSettlementViewHolder extends RecyclerView.ViewHolder {
        private final CartSettlementView cartSettlementView;

        public CartSettlementViewHolder(@NonNull View itemView) {
            super(itemView);
            // The holder assumes its itemView is a CartSettlementView, which onCreateViewHolder
            // ensures; caching the typed reference avoids a cast on every bind.
            cartSettlementView = (CartSettlementView) itemView;
        }
    }
}
