/*
 * Shows CouponInfo entries in a RecyclerView in which every cell is an
 * OnlineSelectStoreCouponItemView fixed at 161 by 97 dp. setCoupons swaps the list and redraws
 * everything. onBindViewHolder applies the shared size and binds the coupon with its position.
 */
package com.wm.priberix.pages.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.addrbusiness.CouponInfo;
import com.wm.priberix.views.recyclerview.FixedViewHolder;

import java.util.List;

public class OnlineSelectStoreCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CouponInfo> coupons;
    private ViewGroup.LayoutParams itemLayoutParams;

    public OnlineSelectStoreCouponAdapter(Context context) {
        // The dp sizes are converted to pixels once, with the context passed here, while the item
        // views are built from the parent's context.
        int itemWidth = AndroidUtil.dp2px(context, 161);
        int itemHeight = AndroidUtil.dp2px(context, 97);
        itemLayoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
    }

    public void setCoupons(List<CouponInfo> coupons) {
        // Kept by reference; a null list shows zero items.
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FixedViewHolder(new OnlineSelectStoreCouponItemView(viewGroup.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        OnlineSelectStoreCouponItemView couponItemView = (OnlineSelectStoreCouponItemView) holder.itemView;
        // The size is applied on every bind, so views from onCreateViewHolder need no layout
        // params of their own; all cells share this one instance.
        couponItemView.setLayoutParams(itemLayoutParams);
        couponItemView.setData(coupons.get(i), i);
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }
}
