/*
 * Displays a single delivery type option as one text label whose color and background reflect
 * whether it is selected. It looks up its TextView directly with findViewById instead of
 * ButterKnife, and setData restyles it on every call.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.DeliverySubItem;

public class CheckoutDeliveryTypeSwitchView extends FrameLayout {
    private Context context;

    TextView textView;

    public CheckoutDeliveryTypeSwitchView(Context context) {
        super(context);
        init(context);
    }

    public CheckoutDeliveryTypeSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.order_confirm_delivery_type_switch, this);
        // The lookup must follow the inflate call, since the TextView only exists once the layout
        // is attached to this view.
        textView = (TextView)this.findViewById(R.id.textview);
    }

    public void setData(DeliverySubItem subItem, boolean isSelected) {
        // subItem must not be null; its text is shown in both states.
        textView.setText(subItem.text);
        if (isSelected) {
            textView.setTextColor(getResources().getColor(R.color.color_ff680a));
            textView.setBackgroundResource(R.drawable.shape_checkout_delivery_type_switch_select);
        } else {
            textView.setTextColor(getResources().getColor(R.color.color_222222));
            textView.setBackgroundResource(R.drawable.shape_checkout_delivery_type_switch);
        }
    }
}
