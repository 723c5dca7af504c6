/*
 * Binds one FrontOrderVO into a reused card. fillData stores the order and its ware list, sets the
 * shop name, logo and tag, then shows either OrderWaresView or the rvShop list depending on
 * frontOrderType. rvShop's adapter reads itemList from the card itself, so notifyDataSetChanged
 * after the new list is stored is what refreshes its rows. The evaluation button reads the stored
 * order when it is clicked.
 */
package com.wm.priberix.views.order;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.AppLineRichLabelVo;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.business.dto.my.order.OrderWareListBean;
import com.wm.priberix.pages.category.evalute.DMOrderEvaluationPage;

import java.util.List;

/**
 * One order card in the not-yet-evaluated list: the shop's name and logo, an optional tag label,
 * the wares (through OrderWaresView for frontOrderType 0, as a list of at most GATE_VALUE rows
 * for 1) and a button that opens the order's evaluation page.
 */
public class OrderForUnEvaluateItem extends BaseOrderListItem {
    // The most ware rows rvShop shows; more wares show tv_ware_ellipsis below them.
    private static final int GATE_VALUE = 3;

    private FrontOrderVO item;
    private List<OrderWareListBean> itemList;
    /**
     * Reads the card's itemList field directly and holds no list of its own.
     */
    private final WareAdapter adapter = new WareAdapter();
    private final RecyclerView rvShop;
    private final OrderWaresView orderWaresView;
    private final TextView tvEllipsis;
    private final TextView tvTag;
    private final ColorStateList tagTextColors;

    public OrderForUnEvaluateItem(Context context) {
        super(context, R.layout.unevaluate_order_item);
        rvShop = findViewById(R.id.rvShop);
        orderWaresView = findViewById(R.id.order_wares_view);
        tvEllipsis = findViewById(R.id.tv_ware_ellipsis);
        tvTag = findViewById(R.id.iv_tag);
        // The layout's own tag colors, restored when a label has no color.
        tagTextColors = tvTag.getTextColors();
        rvShop.setLayoutManager(new LinearLayoutManager(context));
        rvShop.setAdapter(adapter);
        // The inner list scrolls with the outer one.
        rvShop.setNestedScrollingEnabled(false);
        findViewById(R.id.tv_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BuryPointApi.onElementClick("", "valuationsuccess_value", "评价成功_评价得奖励");
                // The order bound last, so a reused card opens its current order.
                DMOrderEvaluationPage.Companion.actionPageIn(item != null ? item.orderId : null);
            }
        });
    }

    @Override
    public void fillData(FrontOrderVO item, long currentTime, int position) {
        this.item = item;
        this.itemList = item.itemList;
        // The ellipsis shows only when there are more wares than rows: 5 wares give 3 rows plus
        // the ellipsis, 3 wares give no ellipsis.
        tvEllipsis.setVisibility(itemList != null && itemList.size() > GATE_VALUE ? VISIBLE : GONE);
        ((TextView) findViewById(R.id.tv_name)).setText(item.shopName);
        ((GAImageView) findViewById(R.id.netimgview_shop_logo)).setCircleImageUrl(item.shopLogo);
        // Handed every order, whichever view ends up visible.
        orderWaresView.setOrderList(item);
        fillTag(item.topLineLabel);
        // Any other frontOrderType leaves both views as the previous bind set them.
        if (item.frontOrderType == 0) {
            rvShop.setVisibility(GONE);
            orderWaresView.setVisibility(VISIBLE);
            // OrderWaresView shows the wares its own way, so the ellipsis set above is hidden
            // again.
            tvEllipsis.setVisibility(GONE);
        } else if (item.frontOrderType == 1) {
            rvShop.setVisibility(VISIBLE);
            orderWaresView.setVisibility(GONE);
            // Needed because the adapter's count and rows come from itemList, which was just
            // replaced.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hidden first, so a reused card doesn't keep the last order's label.
     */
    private void fillTag(AppLineRichLabelVo label) {
        tvTag.setVisibility(GONE);
        if (label == null) {
            return;
        }
        // A label with a color but no content still sets the color and stays hidden.
        if (!StringUtil.isEmpty(label.color)) {
            tvTag.setTextColor(Color.parseColor(label.color));
        } else {
            tvTag.setTextColor(tagTextColors);
        }
        if (!StringUtil.isEmpty(label.content)) {
            tvTag.setVisibility(VISIBLE);
            tvTag.setText(label.content);
        }
    }

    private class WareAdapter extends RecyclerView.Adapter<WareViewHolder> {
        @Override
        public WareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.unevaluate_order_ware_item, parent, false));
        }

        @Override
        public void onBindViewHolder(WareViewHolder holder, int position) {
            // position stays below both GATE_VALUE and the list size, as getItemCount allows.
            OrderWareListBean ware = itemList.get(position);
            // The type label is hidden when there is no description, so a recycled row doesn't
            // keep an old one.
            if (!StringUtil.isEmpty(ware.wareTypeDesc)) {
                holder.tvLabel.setVisibility(VISIBLE);
                holder.tvLabel.setText(ware.wareTypeDesc);
            } else {
                holder.tvLabel.setVisibility(GONE);
            }
            holder.tvWareName.setText(ware.wareName);
            // The count is shown with an x before it, e.g. x2.
            holder.tvWareNumber.setText("x" + ware.wareCount);
        }

        @Override
        public int getItemCount() {
            // Caps the rows at GATE_VALUE; a null list gives none.
            return itemList == null ? 0 : Math.min(itemList.size(), GATE_VALUE);
        }
    }

    private static class WareViewHolder extends RecyclerView.ViewHolder {
        final TextView tvLabel;
        final TextView tvWareName;
        final TextView tvWareNumber;

        WareViewHolder(View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tv_zengpin_lable);
            tvWareName = itemView.findViewById(R.id.tv_ware_name);
            tvWareNumber = itemView.findViewById(R.id.tv_ware_number);
        }
    }
}
