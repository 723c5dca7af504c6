/*
 * Binds a CartFootModel to a footer row inflated from a layout resource. The holder looks up the
 * footer root and logo image by id once, and each bind sets their visibility from the model's
 * edit-mode and show-image flags, then applies the full-span rule when the staggered layout flag
 * is set.
 */
package com.priberix.trade.dto.cart.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.trade.R;
import com.priberix.trade.dto.cart.model.CartFootModel;
import com.priberix.trade.pages.DMShopcartPage;

import me.drakeet.multitype.ItemViewBinder;

public class CartFootViewBinder extends ItemViewBinder<CartFootModel, CartFootViewBinder.CartFootViewHolder> {

    public static class CartFootViewHolder extends RecyclerView.ViewHolder{
        public final View mFootViewRoot;
        public final ImageView mLogoImageView;
        public CartFootViewHolder(final View itemView) {
            super(itemView);
            // Both lookups need these ids to exist in the inflated layout; the holder stores
            // whatever findViewById returns.
            mFootViewRoot = itemView.findViewById(R.id.trade_cart_foot_view_root);
            mLogoImageView = itemView.findViewById(R.id.trade_cart_foot_image_view);
        }
    }

    @NonNull
    @Override
    protected CartFootViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        System.out.println("devuser01 "+getClass().getSimpleName() + " onCreateViewHolder");
        final View view = inflater.inflate(R.layout.trade_item_cart_foot_view, parent, false);
        return new CartFootViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CartFootViewHolder holder, @NonNull CartFootModel item) {
        System.out.println("devuser01 "+getClass().getSimpleName() + " onBindViewHolder");
        // Both branches always set visibility, since a recycled holder may carry the state of an
        // earlier item; in edit mode the footer root collapses with GONE.
        if (item.isEditMode()) {
            holder.mFootViewRoot.setVisibility(View.GONE);
        } else {
            holder.mFootViewRoot.setVisibility(View.VISIBLE);
        }

        if (item.isShowImageView()) {
            holder.mLogoImageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the logo but keeps its space, so the footer keeps its layout whether
            // or not the logo shows.
            holder.mLogoImageView.setVisibility(View.INVISIBLE);
        }

        if(DMShopcartPage.useStaggerLayoutManager){
            // The cast assumes StaggeredGridLayoutManager params; missing params are replaced by a
            // full-width, content-height set.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                        StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

}
