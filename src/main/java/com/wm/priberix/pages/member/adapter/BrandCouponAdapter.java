/*
 * Supplies a RecyclerView with brand coupon cards, each a BrandCouponItemView wrapped in a
 * FixedViewHolder. Card size is fixed once in the constructor at 170 by 88 dp and applied to every
 * card when it is bound, together with the coupon at that position.
 */
package com.wm.priberix.pages.member.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.addrbusiness.CouponInfo;
import com.wm.priberix.pages.member.view.BrandCouponItemView;
import com.wm.priberix.views.recyclerview.FixedViewHolder;

import java.util.ArrayList;
import java.util.List;

// 品牌优惠罗列适配器
public class BrandCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CouponInfo> coupons;
    private ViewGroup.LayoutParams itemParams;

    public BrandCouponAdapter(Context context) {
        coupons = new ArrayList<>();

        int itemWidth = AndroidUtil.dp2px(context, 170);
        int itemHeight = AndroidUtil.dp2px(context, 88);
        itemParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
    }

    /**
     * Replaces all held coupons with the given ones and redraws; an empty list leaves no cards.
     */
    public void setCoupons(List<CouponInfo> coupons) {
        this.coupons.clear();
        this.coupons.addAll(coupons);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BrandCouponItemView itemView = new BrandCouponItemView(parent.getContext());
        return new FixedViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BrandCouponItemView itemView = (BrandCouponItemView) holder.itemView;
        // Every card shares this one params object, and nothing changes it after the constructor.
        itemView.setLayoutParams(itemParams);
        itemView.setData(coupons.get(position));
    }
}
