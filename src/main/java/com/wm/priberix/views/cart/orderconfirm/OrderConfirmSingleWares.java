/*
 * Fixed-layout row for one item on the order confirmation screen; it inflates its layout and binds
 * the image, name and price views, leaving the caller to fill them.
 */
package com.wm.priberix.views.cart.orderconfirm;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.image.main.TagsImageView;
import com.wm.priberix.R;

public class OrderConfirmSingleWares extends RelativeLayout {



    @BindView(R.id.imageView)
    TagsImageView netImageView;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_price)
    TextView tvPrice;

    public OrderConfirmSingleWares(Context context) {
        super(context);
        inflate(context, R.layout.order_confirm_wares_single, this);
        // Binding must follow inflate, because the views are looked up inside this inflated
        // layout.
        ButterKnife.bind(this);

    }
}
