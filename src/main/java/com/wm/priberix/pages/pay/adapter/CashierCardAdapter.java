/*
 * Feeds a list of cashier cards to an AdapterView, marking the one whose id equals selectedId.
 * Each update method replaces state and calls notifyDataSetChanged, so the list redraws at once.
 */
package com.wm.priberix.pages.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wm.priberix.business.dto.pay.CashierCardInfo;
import com.wm.priberix.pages.pay.view.DpayCardInfoView;

import java.util.List;

public class CashierCardAdapter extends BaseAdapter {
    private List<CashierCardInfo> cards;
    private String selectedId;
    private Context context;
    public CashierCardAdapter(Context context) {
        this.context = context;
    }

    public void updateCards(List<CashierCardInfo> cards, String selectedId) {
        this.cards = cards;
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public void updateSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards != null ? cards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever cards is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DpayCardInfoView cardInfoView;
        // Reuse convertView only when it is already a DpayCardInfoView; any other view type gets a
        // new one.
        if (convertView != null && convertView instanceof DpayCardInfoView) {
            cardInfoView = (DpayCardInfoView) convertView;
        } else {
            cardInfoView = new DpayCardInfoView(context);
        }
        CashierCardInfo data = cards.get(position);
        // TextUtils.equals treats two nulls as equal, so with a null selectedId any card with a
        // null id is shown as selected.
        cardInfoView.setData(data, TextUtils.equals(selectedId, data.id));
        return cardInfoView;
    }
}
