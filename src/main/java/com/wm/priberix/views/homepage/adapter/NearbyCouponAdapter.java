/*
 * Binds a list of index config items to coupon cards, one card per item, and all cards share one
 * LayoutParams object. setData sets that width: no item or a single item gets the screen width
 * minus 20 from ScreenDimens, and more items get a fixed 282dp. The height stays 115dp, and
 * setData ends with a full refresh.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.views.recyclerview.FixedViewHolder;

import java.util.List;

/**
 * 附近领券适配器
 */
public class NearbyCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<IndexConfigPo> items;
    private ViewGroup.LayoutParams layoutParams;
    private long storeId;

    public NearbyCouponAdapter(Context context) {
        this.context = context;
        int itemWidth = AndroidUtil.dp2px(context, 282);
        int itemHeight = AndroidUtil.dp2px(context, 115);
        layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
    }

    public void setData(List<IndexConfigPo> items, long storeId) {
        this.items = items;
        this.storeId = storeId;
        if (null == items || items.size() <= 1) {
            // Every card holds this same params object, so a width change here resizes all cards
            // on their next bind.
            layoutParams.width = ScreenDimens.getInstance().getWidthMinus(20);
        } else {
            layoutParams.width = AndroidUtil.dp2px(context, 282);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        NearbyCouponItemView couponItemView = new NearbyCouponItemView(viewGroup.getContext());
        return new FixedViewHolder(couponItemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        NearbyCouponItemView itemView = (NearbyCouponItemView) viewHolder.itemView;
        itemView.setLayoutParams(layoutParams);
        // The card gets the item's coupon, the store id stored by setData and its position.
        itemView.setData(items.get(i).coupon, storeId, i);
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

}
