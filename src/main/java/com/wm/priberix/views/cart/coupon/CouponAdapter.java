/*
 * Shows a list of Valid coupons in a ListView, drawing each row as a CouponListItemView. The
 * selectable flag is fixed by the constructor, while setData supplies the page and the list.
 * getCount, getItem and getView all read from that list. The list stays null until setData is
 * called, so setData must run before the ListView asks for rows.
 */
package com.wm.priberix.views.cart.coupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.priberix.framework.BasePage;
import com.wm.priberix.business.dto.checkout.Valid;
import com.wm.priberix.views.categorypage.CouponListItemView;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private List<Valid> items = null;
    private Context context;
    private boolean selectable;
    private BasePage page;

    @Override
    public Object getItem(int position) {
        return getValidItem(position);
    }

    public CouponAdapter(Context context, boolean isSelectable) {
        this.context = context;
        this.selectable = isSelectable;
    }

    public void setData(BasePage page, List<Valid> items) {
        this.page = page;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Valid getValidItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        // A recycled convertView is taken to be a CouponListItemView. Both branches rebind it with
        // the item for this position, so a reused row never keeps the previous coupon.
        if (convertView == null) {
            convertView = new CouponListItemView(context);
            ((CouponListItemView) convertView).setSelectCouponData(page, items.get(position), selectable);
        } else {
            ((CouponListItemView) convertView).setSelectCouponData(page, items.get(position), selectable);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so it moves with the item when the list is replaced or
        // reordered.
        return position;
    }
}
