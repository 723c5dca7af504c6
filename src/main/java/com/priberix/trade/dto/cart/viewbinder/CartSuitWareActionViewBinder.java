/*
 * Adapts CartSuitWareActionModel items for a multitype RecyclerView adapter, displaying each in a
 * CartSuitActionView built in code with its constructor flag fixed to false. On bind the model
 * goes to the view, and under DMShopcartPage.useStaggerLayoutManager the row is given full span so
 * the staggered grid stretches it across all columns.
 */
package com.priberix.trade.dto.cart.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.trade.dto.cart.model.CartSuitWareActionModel;
import com.priberix.trade.pages.DMShopcartPage;
import com.priberix.trade.views.cart.CartSuitActionView;

import me.drakeet.multitype.ItemViewBinder;

public class CartSuitWareActionViewBinder extends ItemViewBinder<CartSuitWareActionModel, CartSuitWareActionViewBinder.CartSuitWareActionViewHolder> {

    @NonNull
    @Override
    protected CartSuitWareActionViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        System.out.println("devuser01 " + getClass().getSimpleName() + " onCreateViewHolder");
        // The false argument is the same for every holder this binder creates.
        CartSuitActionView view = new CartSuitActionView(parent.getContext(), false);
        return new CartSuitWareActionViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CartSuitWareActionViewHolder holder, @NonNull CartSuitWareActionModel item) {
        System.out.println("devuser01 " + getClass().getSimpleName() + " onBindViewHolder");
        holder.cartSuitActionView.setData(item);
        if (DMShopcartPage.useStaggerLayoutManager) {
            // Reading the existing params first keeps any margins or sizes already set on the
            // view, and only the full-span bit is changed.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            if (lp == null) {
                lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // span the full row
            lp.setFullSpan(true);
            holder.itemView.setLayoutParams(lp);
        }
    }

    public static class CartSuitWareActionViewHolder extends RecyclerView.ViewHolder {
        private final CartSuitActionView cartSuitActionView;

        public CartSuitWareActionViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast requires the itemView built in onCreateViewHolder, and the typed field lets
            // bind call setData without casting.
            cartSuitActionView = (CartSuitActionView) itemView;
        }
    }
}
