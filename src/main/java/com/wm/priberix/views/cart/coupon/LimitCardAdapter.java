/*
 * Shows a list of LimitCardItemVO entries in a ListView, drawing each row as a
 * LimitCardListItemView. The page and list come from setData, and the adapter-wide selectable flag
 * comes from the constructor. Items stay null until setData, so it must run before the ListView
 * queries the count.
 */
package com.wm.priberix.views.cart.coupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.priberix.framework.BasePage;
import com.wm.priberix.business.dto.checkout.LimitCardItemVO;
import com.wm.priberix.pages.shopcart.orderconfirm.limitcard.LimitCardListItemView;

import java.util.List;

public class LimitCardAdapter extends BaseAdapter {
    private List<LimitCardItemVO> items = null;
    private Context context;
    private boolean selectable;
    private BasePage page;

    @Override
    public Object getItem(int position) {
        return getLimitCardItem(position);
    }

    public LimitCardAdapter(Context context, boolean isSelectable) {
        this.context = context;
        this.selectable = isSelectable;
    }

    public void setData(BasePage page, List<LimitCardItemVO> items) {
        this.page = page;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public LimitCardItemVO getLimitCardItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(final int position, View convertView,final  ViewGroup parent) {
        // The item is read once and used by both branches. A recycled row is rebound fully, so it
        // never shows stale data.
        LimitCardItemVO itemVo = items.get(position);
        // A row can be chosen only when both flags allow it. With selectable=true and
        // canChoose=false the row gets false. With selectable=false every row gets false, whatever
        // its canChoose is.
        if (convertView == null) {
            convertView = new LimitCardListItemView(context);
            ((LimitCardListItemView) convertView).setSelectCouponGiftData(page, itemVo, selectable ? itemVo.canChoose : false);
        } else {
            ((LimitCardListItemView) convertView).setSelectCouponGiftData(page, itemVo, selectable ? itemVo.canChoose : false);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it is not tied to the card itself.
        return position;
    }
}
