/*
 * Frame layout that inflates the order-detail-with-map layout into itself when constructed, then
 * runs ButterKnife binding on itself; it keeps no state.
 */
package com.wm.priberix.pages.mine.order.orderdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class OrderDetailViewWithMapView extends FrameLayout {

    public OrderDetailViewWithMapView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.view_order_detail_with_mapview, this);

        ButterKnife.bind(this);

    }
}
