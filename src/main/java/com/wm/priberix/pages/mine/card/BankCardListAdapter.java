/*
 * Binds a list of BankCardInfo records to rows of an AdapterView, inflating one
 * card_bank_list_item per row. The list is held by reference and replaced whole through
 * setBankCards, which asks for a redraw. getCount and getItem treat a null list as empty. getView
 * recycles rows through a ViewHolder kept in each row's tag, fills icon, title, subtitle and
 * suffix text, and gives the row a rounded, press-aware background built from the record's colour
 * string.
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
import com.wm.priberix.business.dto.BankCardInfo;

import java.util.List;

public class BankCardListAdapter extends BaseAdapter {

    private Context context;
    private List<BankCardInfo> bankCards;
    /**
     * Icon width and height in pixels: 44 dp converted once by AndroidUtil.dp2px, so every row
     * requests its image at the same size.
     */
    private int iconSize;

    public BankCardListAdapter(Context context, List<BankCardInfo> bankCards) {
        this.context = context;
        this.bankCards = bankCards;

        iconSize = AndroidUtil.dp2px(context, 44);
    }

    /**
     * Passing null makes getCount return 0 and empties the list view.
     */
    public void setBankCards(List<BankCardInfo> bankCards) {
        this.bankCards = bankCards;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (bankCards == null) {
            return 0;
        }

        return bankCards.size();
    }

    @Override
    public Object getItem(int position) {
        if (bankCards == null) {
            return null;
        }

        return bankCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so a record gets a different id when the list is reordered
        // or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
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
            // A recycled row already carries its holder in its tag, so the findViewById lookups
            // are not repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // No null check is needed here: the list only asks for positions below getCount, which is
        // 0 when the list is null.
        BankCardInfo bankCardInfo = bankCards.get(position);
        viewHolder.iconView.setNormalImageUrl(bankCardInfo.bankIcon, iconSize, iconSize);
        viewHolder.titleView.setText(bankCardInfo.bankCardTitle);
        viewHolder.subtitleView.setText(bankCardInfo.bankCardContent);
        viewHolder.numberView.setText(bankCardInfo.suffix);

        // The same colour is passed for normal and pressed, so a row changes colour on press only
        // when that colour is empty and the fallback pair is used.
        viewHolder.cardLayout.setBackground(createBackground(bankCardInfo.backgroundColor, bankCardInfo.backgroundColor));

        return convertView;
    }

    private StateListDrawable createBackground(String normalColor, String pressedColor) {

        // An empty or null value in either argument replaces both with the fixed pair below; a
        // non-empty string that Color.parseColor cannot read throws IllegalArgumentException.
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
        // StateListDrawable uses the first entry whose states all match, so the pressed entries
        // come first and the empty array, which matches any state, comes last.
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
