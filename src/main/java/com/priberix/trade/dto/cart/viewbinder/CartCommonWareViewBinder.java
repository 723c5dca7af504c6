/*
 * Binds a CartCommonWareModel to a CartCommonWareView row in a MultiType RecyclerView list. The
 * holder caches the typed view created in onCreateViewHolder, and onBindViewHolder fills it from
 * the model and, when DMShopcartPage.useStaggerLayoutManager is true, stretches the row across all
 * staggered-grid columns.
 */
package com.priberix.trade.dto.cart.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.trade.dto.cart.model.CartCommonWareModel;
import com.priberix.trade.pages.DMShopcartPage;
import com.priberix.trade.views.cart.CartCommonWareView;

import me.drakeet.multitype.ItemViewBinder;

public class CartCommonWareViewBinder extends ItemViewBinder<CartCommonWareModel, CartCommonWareViewBinder.CartCommonWareViewHolder> {

    public static class CartCommonWareViewHolder extends RecyclerView.ViewHolder{
        private final CartCommonWareView cartCommonWareView;
        public CartCommonWareViewHolder(final View itemView) {
            super(itemView);
            // Casting requires a CartCommonWareView; the binder's own onCreateViewHolder is what
            // guarantees that type.
            cartCommonWareView = (CartCommonWareView)itemView;
        }
    }

    @NonNull
    @Override
    protected CartCommonWareViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        System.out.println("devuser01 CartCommonWareViewHolder onCreateViewHolder");
        final CartCommonWareView view = new CartCommonWareView(parent.getContext());
        return new CartCommonWareViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CartCommonWareViewHolder holder, @NonNull CartCommonWareModel item) {
        holder.cartCommonWareView.setData(item);
        System.out.println("devuser01 CartCommonWareViewHolder onBindViewHolder");
        if(DMShopcartPage.useStaggerLayoutManager){
            // The cast assumes the params already belong to StaggeredGridLayoutManager; params of
            // any other class would throw ClassCastException.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // Null occurs for a freshly constructed view that has not been laid out yet; the
            // fallback is full width and content height.
            if (layoutParams == null) {
                layoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                        StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            }
            // Full span puts this row alone on its own line across every column instead of in one
            // column.
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

}
