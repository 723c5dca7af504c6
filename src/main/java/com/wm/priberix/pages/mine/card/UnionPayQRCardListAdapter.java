/*
 * Binds UnionPayQRCardInfo entries to the same card row layout the bank card list uses, filling
 * icon, title, subtitle and card suffix for each row. The held list is replaced whole through
 * setCardList, which requests a redraw, and a null list reads as zero rows. Rows are recycled with
 * a ViewHolder stored in the row tag. Each row gets a rounded StateListDrawable built from the
 * entry's background colour string.
 */
package com.wm.priberix.pages.mine.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.qrforunionpay.UnionPayQRCardInfo;

import java.util.List;

public class UnionPayQRCardListAdapter extends BaseAdapter {

    private Context context;
    private List<UnionPayQRCardInfo> cardList;
    /**
     * Pixel size for the icon request: 44 dp converted once in the constructor.
     */
    private int iconSize;

    public UnionPayQRCardListAdapter(Context context, List<UnionPayQRCardInfo> cardList) {
        this.context = context;
        this.cardList = cardList;

        iconSize = AndroidUtil.dp2px(context, 44);
    }

    public void setCardList(List<UnionPayQRCardInfo> cardList) {
        this.cardList = cardList;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (cardList == null) {
            return 0;
        }

        return cardList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null for a null list; for a non-null list, get throws on a position out
        // of range.
        if (cardList == null) {
            return null;
        }

        return cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids follow list order rather than the entries themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated against the parent without being attached, and its child views are
        // looked up once and kept in the holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.card_bank_list_item, parent, false);
            viewHolder.cardLayout = (RelativeLayout)convertView.findViewById(R.id.card_bank_Layout);
            viewHolder.iconView = (GAImageView)convertView.findViewById(R.id.card_bank_item_icon);
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.card_bank_item_title);
            viewHolder.subtitleView = (TextView)convertView.findViewById(R.id.card_bank_item_subtitle);
            viewHolder.numberView = (TextView)convertView.findViewById(R.id.card_bank_item_num);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // This is reached only for positions below getCount, so cardList is not null here.
        UnionPayQRCardInfo bankCardInfo = cardList.get(position);
        viewHolder.iconView.setNormalImageUrl(bankCardInfo.bankIcon, iconSize, iconSize);
        viewHolder.titleView.setText(bankCardInfo.bankCardTitle);
        viewHolder.subtitleView.setText(bankCardInfo.bankCardContent);
        viewHolder.numberView.setText(bankCardInfo.cardSuffix);

        // Normal and pressed both receive backgroundColor, so a press changes the colour only when
        // the fallback pair applies.
        viewHolder.cardLayout.setBackground(createBackground(bankCardInfo.backgroundColor, bankCardInfo.backgroundColor));

        return convertView;
    }

    private StateListDrawable createBackground(String normalColor, String pressedColor) {

        // TextUtils.isEmpty is true for null and for an empty string, and either case swaps in
        // both fixed colours; a value Color.parseColor cannot read makes it throw.
        if (TextUtils.isEmpty(normalColor) || TextUtils.isEmpty(pressedColor)) {
            normalColor = "#0066b3";
            pressedColor = "#005ca2";
        }

        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setColor(Color.parseColor(normalColor));
        defaultDrawable.setCornerRadius(AndroidUtil.dp2px(context, 5));

        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(Color.parseColor(pressedColor));
        pressDrawable.setCornerRadius(AndroidUtil.dp2px(context, 5));

        StateListDrawable stateListDrawable = new StateListDrawable();
        // Order matters: the first matching state set wins, and the empty set matches anything, so
        // it must come last.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, defaultDrawable);
        stateListDrawable.addState(new int[]{}, defaultDrawable);

        return stateListDrawable;
    }

    static class ViewHolder {
        RelativeLayout cardLayout;
        GAImageView iconView;
        TextView titleView;
        TextView subtitleView;
        TextView numberView;
    }
}
