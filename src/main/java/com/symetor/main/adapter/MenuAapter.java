/*
 * Feeds a grid of menu items, where each cell is a centered vertical layout with an icon above a
 * name. Cells are built in code and reused when the grid hands an old cell back.
 */
package com.symetor.main.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symetor.main.bean.MenuItemBean;

import java.util.List;

/**
 * 菜单宫格的适配器：每项一个图标和名称
 */
public class MenuAapter extends BaseAdapter {
    private final Context mContext;
    private final List<MenuItemBean> mItems;

    public MenuAapter(Context context, List<MenuItemBean> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public MenuItemBean getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay the same only while the list order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout item;
        // Only a LinearLayout is reused, because the code below expects child 0 to be the
        // ImageView and child 1 the TextView. Any other view gets a fresh cell.
        if (convertView instanceof LinearLayout) {
            item = (LinearLayout) convertView;
        } else {
            item = new LinearLayout(mContext);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.addView(new ImageView(mContext));
            TextView name = new TextView(mContext);
            name.setGravity(Gravity.CENTER);
            item.addView(name);
        }
        MenuItemBean bean = getItem(position);
        ((ImageView) item.getChildAt(0)).setImageResource(bean.iconRes);
        ((TextView) item.getChildAt(1)).setText(bean.name);
        return item;
    }
}
