/*
 * Supplies the rows of the card-type drop-down list. Each row shows one BindTypeBean's name. The
 * row whose position equals the selected position is drawn in a highlight color, and every other
 * row is grey.
 */
package com.wm.priberix.pages.home.scan;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.BindTypeBean;

import java.util.List;

public class CardTypeAdapter extends BaseAdapter {

    private Context context;
    private List<BindTypeBean> types;
    /**
     * Position of the highlighted row. It starts at 0, so the first row is highlighted until
     * setSelectedPosition is called.
     */
    private int selectedPosition;

    public CardTypeAdapter(Context context, List<BindTypeBean> types) {

        this.context = context;
        this.types = types;

    }

    public void setSelectedPosition(int Position) {
        selectedPosition = Position;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row carries its ViewHolder in its tag, so the text view is looked up only
        // when a row is first inflated.
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.card_type_item_view, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_text);
            convertView.setTag(holder);
        }
        holder.nameText.setText(types.get(position).name);
        // The color is set in both branches because a recycled row may still carry the highlight
        // from the position it showed before.
        if (selectedPosition == position) {
            holder.nameText.setTextColor(Color.parseColor("#e96113"));
        } else {
            holder.nameText.setTextColor(Color.parseColor("#666666"));
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameText;
    }

}
