/*
 * Binds a CartAddressModel to a CartAddressView row in a MultiType RecyclerView list.
 * onCreateViewHolder builds the view in code and wraps it in a holder that keeps a typed
 * reference, and onBindViewHolder pushes the model into that view. When the shop-cart page's
 * static stagger flag is set, each bind also makes the row span every column of the staggered
 * grid.
 */
package com.priberix.trade.dto.cart.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.trade.dto.cart.model.CartAddressModel;
import com.priberix.trade.pages.DMShopcartPage;
import com.priberix.trade.views.cart.CartAddressView;

import me.drakeet.multitype.ItemViewBinder;

public class CartAddressViewBinder extends ItemViewBinder<CartAddressModel, CartAddressViewBinder.CartAddressViewHolder> {

    public static class CartAddressViewHolder extends RecyclerView.ViewHolder{
        private final CartAddressView mCartAddressView;

        public CartAddressViewHolder(final View itemView) {
            super(itemView);
            // The cast needs a CartAddressView, which onCreateViewHolder always supplies.
            mCartAddressView = (CartAddressView)itemView;
        }

    }

    @Override
    protected long getItemId(@NonNull CartAddressModel item) {
        // return the id of the item.
        // RecyclerView can use this id to calculate the diff and animate the change.
        return super.getItemId(item);
    }

    @NonNull
    @Override
    protected CartAddressViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        System.out.println("devuser01 "+getClass().getSimpleName() + " onCreateViewHolder");
        final CartAddressView view = new CartAddressView(parent.getContext());
        return new CartAddressViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CartAddressViewHolder holder, @NonNull CartAddressModel item) {
        System.out.println("devuser01 "+getClass().getSimpleName() + " onBindViewHolder");
        holder.mCartAddressView.setData(item);
        // The static flag is read on every bind, so toggling it only affects rows bound
        // afterwards.
        if(DMShopcartPage.useStaggerLayoutManager){
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // A view built in code has no params until it is first laid out, so a MATCH_PARENT by
            // WRAP_CONTENT set is created here.
            if (layoutParams == null) {
                layoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                        StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.setFullSpan(true);
            // Reassigning the params makes a newly created set take effect and asks the view to
            // lay out again with the full-span setting.
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

}
