/*
 * Binds a CartCrossStoreCopyModel to a CartCrossStorePromotionCopyView row in a MultiType
 * RecyclerView list. onCreateViewHolder constructs the view from the parent's context and the
 * holder keeps it typed; onBindViewHolder hands the model to the view's setData. Under the
 * staggered layout flag, each bound row is forced to full span so it is never placed in a single
 * column.
 */
package com.priberix.trade.dto.cart.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.trade.dto.cart.model.CartCrossStoreCopyModel;
import com.priberix.trade.pages.DMShopcartPage;
import com.priberix.trade.views.cart.CartCrossStorePromotionCopyView;

import me.drakeet.multitype.ItemViewBinder;

public class CartCrossStoreCopyViewBinder extends ItemViewBinder<CartCrossStoreCopyModel, CartCrossStoreCopyViewBinder.CartCrossStoreViewHolder> {

    public static class CartCrossStoreViewHolder extends RecyclerView.ViewHolder{
        private final CartCrossStorePromotionCopyView promotionCopyView;
        public CartCrossStoreViewHolder(final View itemView) {
            super(itemView);
            // The holder only works with the view class that onCreateViewHolder creates; any other
            // item view fails this cast.
            promotionCopyView = (CartCrossStorePromotionCopyView)itemView;
        }
    }

    @NonNull
    @Override
    protected CartCrossStoreViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        System.out.println("devuser01 "+getClass().getSimpleName() + " onCreateViewHolder");
        final CartCrossStorePromotionCopyView view = new CartCrossStorePromotionCopyView(parent.getContext());
        return new CartCrossStoreViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CartCrossStoreViewHolder holder, @NonNull CartCrossStoreCopyModel item) {
        System.out.println("devuser01 "+getClass().getSimpleName() + " onBindViewHolder");
        holder.promotionCopyView.setData(item);
        // Rows bound while the flag is false keep whatever params they already had.
        if(DMShopcartPage.useStaggerLayoutManager){
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                        StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            }
            // setFullSpan alone only changes the params object; the next line attaches it to the
            // view.
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

}
