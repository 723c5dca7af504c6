/*
 * Supplies an AdapterView with rows of selectable items, each showing the item's label and a
 * checked or unchecked image. Each row is inflated once and then reused, and its two child views
 * are kept in a ViewHolder stored as the row's tag.
 */
package com.priberix.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberix.trade.R;
import com.priberix.trade.vo.groupsdata.BaseSelectItemVO;

import java.util.List;

public class TradeStockAlertAdapter extends BaseAdapter {
    private Context context;
    private List<BaseSelectItemVO> addressList;

    public TradeStockAlertAdapter(Context context, List<BaseSelectItemVO> addressList) {
        this.context = context;
        this.addressList = addressList;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return addressList == null ? 0 : addressList.size();
    }

    @Override
    public BaseSelectItemVO getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID, so an item's ID changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        // Inflates only when no recycled row is offered; otherwise the holder taken from the tag
        // avoids repeating the view lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.trade_dialog_stock_alert_choose_item, parent, false);
            holder.stockContent = view.findViewById(R.id.stock_alert_content);
            holder.chooseImage = view.findViewById(R.id.stock_alert_check);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        BaseSelectItemVO item = addressList.get(position);
        holder.stockContent.setText(item.label);
        // The label and the image are both set on every call, because a reused row still shows the
        // previous item's state.
        holder.chooseImage.setImageResource(item.checked ? R.drawable.trade_cart_check_delivery_select : R.drawable.trade_cart_check_unselect);
        return view;
    }

    static class ViewHolder {
        TextView stockContent;
        ImageView chooseImage;
    }
}
