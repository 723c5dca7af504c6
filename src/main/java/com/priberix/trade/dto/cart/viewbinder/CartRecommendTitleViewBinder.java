/*
 * Adapts CartRecommendTitleModel items for a multitype RecyclerView adapter: each holder gets a
 * CartRecommendTitleView built in code, and each bind pushes the model into it. When
 * DMShopcartPage.useStaggerLayoutManager is set, the row is marked full-span so it crosses every
 * column of the staggered grid.
 */
package com.priberix.trade.dto.cart.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.trade.dto.cart.model.CartRecommendTitleModel;
import com.priberix.trade.pages.DMShopcartPage;
import com.priberix.trade.views.cart.CartRecommendTitleView;

import me.drakeet.multitype.ItemViewBinder;

public class CartRecommendTitleViewBinder extends ItemViewBinder<CartRecommendTitleModel, CartRecommendTitleViewBinder.CartRecommendTitleViewHolder> {

    @NonNull
    @Override
    protected CartRecommendTitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        System.out.println("devuser01 " + getClass().getSimpleName() + " onCreateViewHolder");
        CartRecommendTitleView view = new CartRecommendTitleView(parent.getContext());
        return new CartRecommendTitleViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CartRecommendTitleViewHolder holder, @NonNull CartRecommendTitleModel item) {
        System.out.println("devuser01 " + getClass().getSimpleName() + " onBindViewHolder");
        holder.cartRecommendTitleView.setData(item);
        if (DMShopcartPage.useStaggerLayoutManager) {
            // The cast only succeeds when the list really uses a StaggeredGridLayoutManager, which
            // the static flag is taken to signal.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            if (lp == null) {
                // A view built in code may have no params before its first attach, so the fallback
                // fills the parent's width and wraps its content height.
                lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // span the full row
            lp.setFullSpan(true);
            // Setting the params back attaches a newly created object and requests a layout pass,
            // so the full-span change takes effect.
            holder.itemView.setLayoutParams(lp);
        }
    }

    public static class CartRecommendTitleViewHolder extends RecyclerView.ViewHolder {
        private final CartRecommendTitleView cartRecommendTitleView;

        public CartRecommendTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            cartRecommendTitleView = (CartRecommendTitleView) itemView;
        }
    }
}
