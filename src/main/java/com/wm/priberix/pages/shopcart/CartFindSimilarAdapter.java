/*
 * Supplies a RecyclerView with one row per RespCartWare, followed by one trailing row built from
 * CartFindSimilarMoreView. getItemCount adds that extra row, and getItemViewType gives type 1 to
 * any position at or past the list size. onCreateViewHolder and onBindViewHolder switch on that
 * type to build and fill the matching view.
 */
package com.wm.priberix.pages.shopcart;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.priberix.business.dto.cart.RespCartWare;
import com.wm.priberix.views.cart.CartFindSimilarItemView;
import com.wm.priberix.views.cart.CartFindSimilarMoreView;
import com.wm.priberix.views.recyclerview.FixedViewHolder;

import java.util.List;

public class CartFindSimilarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RespCartWare> items;

    public CartFindSimilarAdapter(List<RespCartWare> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 1:
                return new FixedViewHolder(new CartFindSimilarMoreView(viewGroup.getContext()));
            default:
                return new FixedViewHolder(new CartFindSimilarItemView(viewGroup.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int itemViewType = getItemViewType(i);
        switch (itemViewType) {
            // The trailing type-1 row needs no binding, so only item rows reach setData.
            case 1:
                break;
            default:
                CartFindSimilarItemView itemView = (CartFindSimilarItemView) holder.itemView;
                if (i >= 0 || i < items.size()) {
                    itemView.setData("","","",123L);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 items getItemCount is 4, and position 3 is the only type-1 row.
        if (position >= items.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so the trailing row never appears on its own.
        if (items != null && !items.isEmpty()) {
            return items.size() + 1;
        }
        return 0;
    }
}
