/*
 * A small row of an icon and a title, inflated from a layout into itself. setData takes a drawable
 * resource id and a string. The business view uses two of these for delivery time and delivery
 * fee.
 */
package com.wm.priberix.pages.home.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wm.priberix.R;

public class OnlineSelectStoreItemBusinessPromiseView extends RelativeLayout {

    private ImageView icon;
    private TextView titleText;

    public OnlineSelectStoreItemBusinessPromiseView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.item_online_select_store_business_promise, this);
        icon = (ImageView) findViewById(R.id.item_view_promise_image);
        titleText = (TextView) findViewById(R.id.item_view_primise_title);
    }

    public void setData(int icon, String title) {
        this.icon.setImageResource(icon);
        this.titleText.setText(title);
    }

}
