package com.wm.priberix.pages.mine.vip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wm.priberix.business.dto.BonusPointsBean;
import com.wm.priberix.pages.mine.vip.view.VipPointRecordCellView;

import java.util.List;

/**
 * The points records of {@link BonusPointsDetailsPage}, one {@link VipPointRecordCellView} a row
 * (time and points, the last row closing the list).
 */
class BonusPointsRecordAdapter extends BaseAdapter {

    private final Context context;
    private List<BonusPointsBean> items;

    BonusPointsRecordAdapter(Context context) {
        this.context = context;
    }

    /** The list is kept as given, not copied. */
    void setItems(List<BonusPointsBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new VipPointRecordCellView(context);
        }
        ((VipPointRecordCellView) convertView).bindBonusRecord(items.get(position), false, position == items.size() - 1);
        return convertView;
    }
}
