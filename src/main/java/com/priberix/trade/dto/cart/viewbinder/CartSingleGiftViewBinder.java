/*
 * Adapts CartSingleGiftModel items for a multitype RecyclerView adapter, showing each one in a
 * CartSingleGiftWareView built in code. Binding passes the model to the view and, when
 * DMShopcartPage.useStaggerLayoutManager is set, marks the item full-span so a staggered grid lays
 * it across the whole row rather than in one column.
 */
package com.priberix.trade.dto.cart.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.trade.dto.cart.model.CartSingleGiftModel;
import com.priberix.trade.pages.DMShopcartPage;
import com.priberix.trade.views.cart.CartSingleGiftWareView;

import me.drakeet.multitype.ItemViewBinder;

public class CartSingleGiftViewBinder extends ItemViewBinder<CartSingleGiftModel, CartSingleGiftViewBinder.CartSingleGiftViewHolder> {

    @NonNull
    @Override
    protected CartSingleGiftViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        System.out.println("devuser01 " + getClass().getSimpleName() + " onCreateViewHolder");
        CartSingleGiftWareView view = new CartSingleGiftWareView(parent.getContext());
        return new CartSingleGiftViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CartSingleGiftViewHolder holder, @NonNull CartSingleGiftModel item) {
        System.out.println("devuser01 " + getClass().getSimpleName() + " onBindViewHolder");
        holder.giftWareView.setData(item);
        if (DMShopcartPage.useStaggerLayoutManager) {
            // Because the flag is static, it must agree with the layout manager installed on the
            // list, or this cast fails for params another manager created.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            if (lp == null) {
                lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // span the full row
            lp.setFullSpan(true);
            // Without this call a freshly created params object would never reach the view.
            holder.itemView.setLayoutParams(lp);
        }
    }

    public static class CartSingleGiftViewHolder extends RecyclerView.ViewHolder {
        private final CartSingleGiftWareView giftWareView;

        public CartSingleGiftViewHolder(@NonNull View itemView) {
            super(itemView);
            giftWareView = (CartSingleGiftWareView) itemView;
        }
    }
}
