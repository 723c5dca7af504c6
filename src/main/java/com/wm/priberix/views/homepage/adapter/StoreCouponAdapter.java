/*
 * Shows StoreCouponItemView cards for one shop's coupons in a RecyclerView and passes the shop id
 * and position to each card. All cards share one LayoutParams whose width setCoupons picks from
 * the coupon count: a single coupon gets the getWidthMinus(20) width, otherwise each card is 282dp
 * wide, and the height stays 115dp.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.addrbusiness.CouponInfo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.views.recyclerview.FixedViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StoreCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CouponInfo> coupons;
    private long shopId;

    private ViewGroup.LayoutParams layoutParams;

    public StoreCouponAdapter(Context context) {
        this.context = context;
        // Starts with an empty list so getItemCount returns zero before setCoupons is first
        // called.
        coupons = new ArrayList<>();

        int width = AndroidUtil.dp2px(context, 282);
        int height = AndroidUtil.dp2px(context, 115);
        layoutParams = new ViewGroup.LayoutParams(width, height);
    }

    public void setCoupons(List<CouponInfo> coupons, long shopId) {
        // shopId is replaced together with the coupons and goes to every card on bind.
        this.shopId = shopId;
        this.coupons.clear();
        // Coupons are copied into the adapter's own list, so the caller may reuse or change its
        // list afterward.
        this.coupons.addAll(coupons);
        if (this.coupons.size() == 1) {
            layoutParams.width = ScreenDimens.getInstance().getWidthMinus(20);
        } else {
            layoutParams.width = AndroidUtil.dp2px(context, 282);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FixedViewHolder(new StoreCouponItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StoreCouponItemView itemView = (StoreCouponItemView) holder.itemView;
        itemView.setLayoutParams(layoutParams);
        itemView.setData(coupons.get(position), shopId, position);
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }
}
