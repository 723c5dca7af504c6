/*
 * Binds a CartPromotionCopyModel to a CartPromotionCopyView row in a MultiType RecyclerView list.
 * The view is constructed in code from the parent's context, the holder caches it, and each bind
 * hands the model to setData before the staggered-grid step. That step runs only when
 * DMShopcartPage.useStaggerLayoutManager is true and stretches the row across every column.
 */
package com.priberix.trade.dto.cart.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.trade.dto.cart.model.CartPromotionCopyModel;
import com.priberix.trade.pages.DMShopcartPage;
import com.priberix.trade.views.cart.CartPromotionCopyView;

import me.drakeet.multitype.ItemViewBinder;

public class CartPromotionCopyViewBinder extends ItemViewBinder<CartPromotionCopyModel, CartPromotionCopyViewBinder.CartPromotionCopyViewHolder> {

    public static class CartPromotionCopyViewHolder extends RecyclerView.ViewHolder{
        private final CartPromotionCopyView cartPromotionView;
        public CartPromotionCopyViewHolder(final View itemView) {
            super(itemView);
            // The cast requires a CartPromotionCopyView, which onCreateViewHolder always provides.
            cartPromotionView = (CartPromotionCopyView)itemView;
        }
    }

    @NonNull
    @Override
    protected CartPromotionCopyViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        System.out.println("devuser01 "+getClass().getSimpleName() + " onCreateViewHolder");
        final CartPromotionCopyView view = new CartPromotionCopyView(parent.getContext());
        return new CartPromotionCopyViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CartPromotionCopyViewHolder holder, @NonNull CartPromotionCopyModel item) {
        System.out.println("devuser01 "+getClass().getSimpleName() + " onBindViewHolder");
        holder.cartPromotionView.setData(item);
        if(DMShopcartPage.useStaggerLayoutManager){
            // A view built in code has no params before its first layout; in that case full-width,
            // content-height params are created.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                        StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.setFullSpan(true);
            // Assigning the params back is what applies them, which matters most when a new set
            // was created above.
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

}
